/*
 * Constant tag for the voice search screen, used as the prefix of the result page identifier.
 */
package search

val VoiceSearchScreen.Content.TAG: String
    get() = "VoiceSearchPage"
