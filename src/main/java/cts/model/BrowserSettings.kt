/*
 * Serializable browser preferences: audio and subtitle language, an age-rating unlock level, and
 * content and purchase locks.
 */
package cts.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only publisher, version and subtitleLanguage have defaults; the other fields must be present
 * when decoding.
 */
@Serializable
data class BrowserSettings(
    val publisher: String? = null,
    val version: Int? = null,
    val audioLanguage: String,
    val subtitleLanguage: String? = null,
    val unlockFskRating: Int,
    @SerialName("lockFSKnull")
    val lockFskNull: Boolean,
    val lockPurchase: Boolean,
    val lockEroticContent: Boolean
)
