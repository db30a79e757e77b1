/*
 * Holds the string tag BlockInputDemoScreen's companion exposes inside this module.
 */
package app.inputdemo

internal val BlockInputDemoScreen.Companion.TAG: String
    get() = "BlockInputDemo04"
