/*
 * Returns the object it was built with on every resolve, ignoring the provider.
 */
package di.registry

public class InstanceRegistration(private var obj: Any?) : ServiceRegistration() {

    override fun resolve(provider: ServiceProvider): Any? {
        return obj
    }
}
