package descriptors

interface Descriptor { fun serialName(): String }

/** A descriptor of [kind] whose elements were collected by [elements]. */
class DescriptorImpl(
    private val serialName: String,
    @JvmField val kind: SerialKind,
    @JvmField val elementsCount: Int,
    @JvmField val typeParameters: List<Descriptor>,
    elements: ElementsBuilder,
) : Descriptor {
    @JvmField val names: List<String> = elements.elementNames.toList()
    @JvmField val elementDescriptors: List<Descriptor> = elements.elementDescriptors.toList()

    override fun serialName() = serialName
}

/** Collects the named elements of the descriptor [serialName]. */
class ElementsBuilder(@JvmField val serialName: String) {
    @JvmField val elementNames = ArrayList<String>()
    @JvmField val elementDescriptors = ArrayList<Descriptor>()

    companion object {
        fun element(builder: ElementsBuilder, name: String, descriptor: Descriptor) {
            builder.elementNames.add(name)
            builder.elementDescriptors.add(descriptor)
        }
    }
}

/** What a descriptor describes; kinds are compared by identity. */
sealed class SerialKind

class StructureKind private constructor() : SerialKind() {
    companion object { @JvmField val CLASS = StructureKind() }
}

class ValueKind private constructor() : SerialKind() {
    companion object { @JvmField val INSTANCE = ValueKind() }
}
