/*
 * Immutable touch-mode and TalkBack settings, both off unless passed in.
 */
package app.settings2

data class ConfigurationDt(
    val enableTouchMode: Boolean = false,
    val enableTalkBack: Boolean = false
)
