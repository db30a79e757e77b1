/*
 * Supplies the fixed key "Buttons05Demo" that prefixes the demo container's tag.
 */
package app.ixdetix

val ToggleButtonDemo.Companion.TAG: String
    get() = "Buttons05Demo"
