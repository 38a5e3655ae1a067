/*
 * A one-argument function object that takes and returns any nullable value.
 */
package functions

fun interface ProviderFactory { operator fun invoke(obj: Any?): Any? }
