/*
 * Declares a single bootstrap call for components that need one.
 */
package app.startup

interface Bootstrappable { fun bootstrap() }
