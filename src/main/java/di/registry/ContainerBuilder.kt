/*
 * Registers services by factory, by class or by instance, then builds the Container.
 */
package di.registry

import functions.ProviderFactory

interface ContainerBuilder {
    fun <T> register(create: ProviderFactory): ServiceRegistration
    fun <T> register(c: Class<T>): ServiceRegistration
    fun <T> register(o: T): ServiceRegistration
    fun build(): Container
}
