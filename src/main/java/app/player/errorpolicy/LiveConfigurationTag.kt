/*
 * Gives the live configuration screen a fixed tag for its settings content.
 */
package app.player.errorpolicy

fun LiveConfigurationComponent.Content.liveConfigurationTag(): String {
    return "HiddenViewPlayerLiveConfigurationComponent"
}
