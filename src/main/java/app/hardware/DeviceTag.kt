/*
 * Supplies the fixed tag that heads AndroidDeviceIDs.toString output.
 */
package app.hardware

val AndroidDeviceIDs.Companion.TAG: String
    get() = "AndroidDeviceIDs"
