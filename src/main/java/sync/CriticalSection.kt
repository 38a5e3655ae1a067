/*
 * Functional interface with one method, execute, which returns any value or null, so a Kotlin
 * lambda can stand for it.
 */
package sync

fun interface CriticalSection { fun execute(): Any? }
