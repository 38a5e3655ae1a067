// Stand-in for the push SDK's service provider.
package push

object PushProvider {
    val service: Lazy<Any> = lazy { PushService() }
}
