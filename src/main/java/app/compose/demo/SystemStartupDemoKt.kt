/*
 * Supplies the fixed tag string that SystemStartupDemo joins with the location id to build its
 * container key.
 */
package app.compose.demo

val SystemStartupDemo.Companion.TAG: String get() = "SystemStartupDemo"
