package app.serialization

import kotlin.reflect.KClass

/** The base class that a polymorphic value's descriptor is named after. */
class PolymorphicBase(@JvmField val baseClass: KClass<*>)
