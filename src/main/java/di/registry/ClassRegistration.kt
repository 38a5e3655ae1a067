package di.registry

/**
 * Creates [c] once, through its first public constructor whose parameters the provider can all
 * supply.
 */
class ClassRegistration<T>(private val c: Class<T>) : ServiceRegistration() {
    private var obj: Any? = null

    override fun resolve(provider: ServiceProvider): Any? {
        if (obj == null) {
            val ctor = c.constructors.first { k -> k.parameterTypes.all { provider.getServiceOrNull(it) != null } }
            obj = ctor.newInstance(*ctor.parameterTypes.map { provider.getServiceOrNull(it) }.toTypedArray())
        }
        return obj
    }
}
