/*
 * Supplies the fixed tag string that render passes to PlayerSettingsContent.
 */
package app.player.errorpolicy

val LoadControlComponent.Content.TAG: String
    get() = "HiddenViewPlayerLoadControlComponent"
