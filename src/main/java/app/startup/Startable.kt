/*
 * Declares a single start call for components that can start.
 */
package app.startup

interface Startable { fun start() }
