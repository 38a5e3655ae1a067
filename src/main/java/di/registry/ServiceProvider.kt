package di.registry

/** Hands out the registered services by the class they provide. */
interface ServiceProvider {
    fun <T> getAllServices(c: Class<T>): List<T>

    /** The latest registration for [c], or null when none provides it. */
    fun <T> getServiceOrNull(c: Class<T>): T?
}
