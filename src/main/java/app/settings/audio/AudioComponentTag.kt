/*
 * Defines the fixed tag string that identifies the audio settings container.
 */
package app.settings.audio

val AudioComponent.Companion.TAG: String get() = "AudioComponent"
