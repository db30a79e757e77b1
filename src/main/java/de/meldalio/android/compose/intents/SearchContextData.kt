/*
 * A parcelable search scope id with a voice flag; empty is the fallback when no SearchContext is
 * current.
 */
package de.meldalio.android.compose.intents

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
public data class SearchContextData(val id: String, val isVoiceSearch: Boolean = false) : Parcelable {
    public companion object {
        public val empty: SearchContextData = SearchContextData("")
    }
}
