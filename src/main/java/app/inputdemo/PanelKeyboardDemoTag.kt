/*
 * Supplies the demo's fixed tag string, used to build container ids.
 */
package app.inputdemo

fun PanelKeyboardDemo.Companion.tag() = "PanelKeyboardDemo01"
