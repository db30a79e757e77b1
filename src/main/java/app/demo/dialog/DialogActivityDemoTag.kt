/*
 * Supplies the fixed TAG string on the host's companion, used for container ids.
 */
package app.demo.dialog

val DialogActivityDemoHost.Companion.TAG: String
    get() = "DialogActivityDemo"
