package app.startup

import di.registry.Container

/**
 * Broker voor de lifecycle-interfaces van de services in [services]:
 * - [Startable]      — start services op een aparte thread
 * - [Bootstrappable] — roept bootstrap() aan op de services
 */
class ServiceLifecycle(private val services: Container) {

    /** Roep `bootstrap()` aan op alle [Bootstrappable] services. */
    fun bootstrap() {
        // Runs on the caller's thread, so every bootstrap() has returned before this method does.
        services
            .getAllServices(Bootstrappable::class.java)
            .forEach { it.bootstrap() }
    }

    /**
     * Roept `start()` aan op alle [Startable] services op een aparte thread.
     */
    fun scheduleStart() {
        // Each call starts a new thread; start() calls run in turn, so a slow service delays later
        // ones.
        Thread {
            services.getAllServices(Startable::class.java).forEach { it.start() }
        }.start()
    }
}
