/*
 * A single-method function that maps one object to a result.
 */
package eventstore

fun interface DbFunction { fun apply(obj: Any): Any }
