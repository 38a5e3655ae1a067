package generated

import descriptors.Descriptor

/** A descriptor written out by the serialization plugin: its element names and their descriptors. */
class GeneratedDescriptor(private val serialName: String, @JvmField val names: List<String>, private val elements: List<Descriptor>) : Descriptor {
    fun getElementDescriptor(i: Int) = elements[i]

    override fun serialName() = serialName
}

/** The serializer of the "type" element, a class name. */
object TypeSerializer {
    val descriptor: Descriptor = GeneratedDescriptor("kotlin.String", emptyList(), emptyList())
}
