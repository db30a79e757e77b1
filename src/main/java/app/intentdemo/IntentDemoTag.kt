/*
 * Gives the IntentDemo companion a fixed tag for container ids.
 */
package app.intentdemo

val IntentDemo.Companion.TAG: String
    get() = "IntentDemo"
