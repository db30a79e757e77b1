/*
 * Matches only three INFO_KEY or three OPTION_KEY entries in a row. Mixed keys and empty debounce
 * entries never match.
 */
package app.hiddenmenu

internal object HiddenMenuSequenceMatcher {

    fun isHiddenMenuSequence(sequence: List<String>): Boolean {
        return (sequence == listOf("INFO_KEY", "INFO_KEY", "INFO_KEY")
               || sequence == listOf("OPTION_KEY", "OPTION_KEY", "OPTION_KEY"))
    }
}
