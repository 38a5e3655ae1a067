/*
 * Calls the factory on the first resolve and caches the result, so later resolves return that same
 * object. A null result is not cached, so the factory runs again on the next call.
 */
package di.registry

import functions.ProviderFactory

public class FactoryRegistration(private val create: ProviderFactory) : ServiceRegistration() {
    /**
     * "Single instance" instance. Lazy loading.
     */
    private var obj: Any? = null

    override fun resolve(provider: ServiceProvider): Any? {
        if (obj != null) {
            return obj
        }
        obj = this.create(provider)
        return obj
    }
}
