/*
 * Adds a constant TAG string to DeviceControlTestPage's companion object.
 */
package app.devicecontrol.pages

val DeviceControlTestPage.Companion.TAG get() = "DeviceControlTestPage"
