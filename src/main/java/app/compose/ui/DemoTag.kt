/*
 * Gives the voice search demo route its tag string for container ids.
 */
package app.compose.ui

val VoiceSearchDemoRoute.Companion.TAG: String
    get() = "VoiceSearchDemo"
