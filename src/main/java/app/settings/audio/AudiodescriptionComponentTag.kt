/*
 * Defines the fixed tag string that identifies the audio description section.
 */
package app.settings.audio

val AudiodescriptionComponent.Companion.TAG: String get() = "AudiodescriptionComponent"
