/*
 * Provides one function class whose branch is fixed by kind at construction, so the same type
 * serves as a descriptor-building block and as element formatters. Kind 0 registers a "type"
 * element and a "value" element named after the polymorphic base class. Kind 1 and the else branch
 * map an index to "name: serialName" text, differing only in the descriptor type they cast param
 * to.
 */
package app.serialization

import descriptors.Descriptor
import descriptors.DescriptorImpl
import descriptors.ElementsBuilder
import descriptors.StructureKind
import descriptors.ValueKind
import generated.GeneratedDescriptor
import generated.TypeSerializer

/**
 * Shared function object; [kind] selects the behaviour:
 * 0 adds the "type" and "value" elements to a builder,
 * 1 and any other kind describe the element at an index of [param],
 * 2 does nothing.
 */
class DescriptorBuilder(@JvmField val param: Any, @JvmField val kind: Int) :
    (Any) -> Any {
    /**
     * The argument is an ElementsBuilder for kind 0 and an Int index otherwise. A kind that does
     * not match the type of param or of the argument throws ClassCastException.
     */
    override fun invoke(buildClassSerialDescriptor: Any): Any {
        return when (kind) {
            0 -> {
                val builder = buildClassSerialDescriptor as ElementsBuilder
                ElementsBuilder.element(builder, "type", TypeSerializer.descriptor)
                // For example, a base class with simple name Foo gives
                // "kotlinx.serialization.Polymorphic<Foo>".
                val serialName = "kotlinx.serialization.Polymorphic<" + (param as PolymorphicBase).baseClass.simpleName + ">"
                val valueKind = ValueKind.INSTANCE
                val typeParameters = emptyArray<Descriptor>()
                if (serialName.isBlank()) {
                    throw IllegalArgumentException("Blank serial names are prohibited")
                }
                if (valueKind == StructureKind.CLASS) {
                    throw IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead")
                }
                // The element count passed below is read from this new builder, which nothing adds
                // elements to.
                val elements = ElementsBuilder(serialName)
                ElementsBuilder.element(
                    builder,
                    "value",
                    DescriptorImpl(serialName, valueKind, elements.elementNames.size, typeParameters.toList(), elements)
                )
                Unit
            }
            1 -> {
                val i = buildClassSerialDescriptor as Int
                val descriptor = param as DescriptorImpl
                // The index is not range-checked, so an index outside names throws. For example,
                // names ["id"] with an element serial name "kotlin.Int" gives "id: kotlin.Int" for
                // index 0.
                descriptor.names[i] + ": " + descriptor.elementDescriptors[i].serialName()
            }
            2 -> Unit
            else -> {
                val i = buildClassSerialDescriptor as Int
                val descriptor = param as GeneratedDescriptor
                descriptor.names[i] + ": " + descriptor.getElementDescriptor(i).serialName()
            }
        }
    }
}
