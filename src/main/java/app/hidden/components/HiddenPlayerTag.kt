/*
 * Supplies the fixed string "HiddenPlayerComponent" as the menu's container id.
 */
package app.hidden.components

val HiddenPlayerComponent.Content.TAG: String
    get() = "HiddenPlayerComponent"
