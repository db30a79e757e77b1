/*
 * Gives CtsConfiguration's companion a TAG extension property that returns the constant class-name
 * string.
 */
package app.config3

val CtsConfiguration.Companion.TAG get() = "CtsConfiguration"
