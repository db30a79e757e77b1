/*
 * Gives the live playback speed settings component one fixed string tag.
 */
package app.player.errorpolicy

fun LivePlaybackSpeed.Component.tag() = "HiddenViewPlayerLivePlaybackSpeedControlComponent"
