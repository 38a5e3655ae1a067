/*
 * Resolves services through their registrations, which may call back into this container for their
 * own dependencies.
 */
package di.registry

/** Indexes each registration under every class it provides, in registration order. */
@Suppress("UNCHECKED_CAST")
class Container(registrations: List<ServiceRegistration>) : ServiceProvider {
    private val services = HashMap<Class<*>, MutableList<ServiceRegistration>>()

    init {
        for (r in registrations) for (c in r.getServices()) services.getOrPut(c) { ArrayList() }.add(r)
    }

    override fun <T> getAllServices(c: Class<T>): List<T> = services[c].orEmpty().mapNotNull { it.resolve(this) as T? }

    /**
     * The last registration wins. If two registrations provide one class, this returns the later
     * one.
     */
    override fun <T> getServiceOrNull(c: Class<T>): T? = services[c]?.last()?.resolve(this) as T?
}
