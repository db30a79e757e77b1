/*
 * Defines the fixed tag string that identifies the audio quality section.
 */
package app.settings.audio

val AudioQualityComponent.Companion.TAG: String get() = "AudioQualityComponent"
