/*
 * Carries a voice search's query and extras together with its search scope, so the whole request
 * can travel as one Parcelable search intent.
 */
package de.meldalio.android.compose.intents

import kotlinx.parcelize.Parcelize

/**
 * Voice Search Intent
 */
@Parcelize
public data class VoiceSearchIntent(
    override val searchContextData: SearchContextData,
    val query: String?,
    val extras: String
) : SearchBaseIntent {

    public companion object {

        /**
         * Helper to prepare Voice search intent
         */
        public fun create(query: String?, extras: String) : VoiceSearchIntent {
            // Takes the current context's scope, or empty when none is current, keeps its id and
            // only sets isVoiceSearch to true.
            return VoiceSearchIntent(
                SearchContext.currentContextData().copy(
                    isVoiceSearch = true
                ),
                query,
                extras
            )
        }
    }
}
