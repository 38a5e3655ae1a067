/*
 * Base for registrations: each one records which service classes it provides and defines how an
 * instance is resolved from a provider.
 */
package di.registry

import java.lang.reflect.InvocationTargetException
import kotlin.jvm.Throws

public abstract class ServiceRegistration {
    /**
     * A LinkedHashSet keeps classes in the order they were added and drops duplicates. getServices
     * returns this set itself rather than a copy.
     */
    private val services = LinkedHashSet<Class<*>>()

    public fun <TService> provides(c: Class<TService>): ServiceRegistration {
        services.add(c)
        return this
    }

    public inline fun <reified TService> provides(): ServiceRegistration = provides(TService::class.java)

    public fun getServices(): Set<Class<*>> = services

    /**
     * Resolve the instance from the current container.
     */
    @Throws(IllegalAccessException::class, InstantiationException::class, InvocationTargetException::class)
    public abstract fun resolve(provider: ServiceProvider): Any?
}
