/*
 * Supplies the log tag that hdcpLevel uses when maxHdcpLevel changes.
 */
package display.capabilities

val DisplayCapabilities.Companion.TAG get() = "DisplayCapabilities"
