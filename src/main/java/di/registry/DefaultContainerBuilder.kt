/*
 * Collects registrations in call order and hands the whole list to a new Container when build is
 * called. Each register overload wraps its argument in the matching registration kind, stores it
 * and returns it, so provides calls can be chained onto the result.
 */
package di.registry

import functions.ProviderFactory

public class DefaultContainerBuilder : ContainerBuilder {
    private val registrations = ArrayList<ServiceRegistration>()

    override fun <T> register(create: ProviderFactory): ServiceRegistration {
        return FactoryRegistration(create).also { registrations.add(it) }
    }

    override fun <T> register(c: Class<T>): ServiceRegistration {
        return ClassRegistration(c).also { registrations.add(it) }
    }

    override fun <T> register(o: T): ServiceRegistration {
        return InstanceRegistration(o).also { registrations.add(it) }
    }

    public inline fun <reified T> register(): ServiceRegistration = register(T::class.java)

    override fun build(): Container {
        return Container(registrations)
    }
}
