/*
 * Gives the CtsBaseConfiguration companion a TAG property that returns a fixed name string.
 */
package app.config3

val CtsBaseConfiguration.Companion.TAG: String get() = "CtsBaseConfiguration"
