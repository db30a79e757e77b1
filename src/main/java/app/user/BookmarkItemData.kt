/*
 * Describes one bookmark's reference, partner and playback language settings for
 * kotlinx.serialization, mapping each property to its capitalised key; every field has a default,
 * so missing keys still decode.
 */
package app.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.cts.model.userLists.BookmarkItemData")
data class BookmarkItemData(
    @SerialName("ReferenceId")
    val referenceId: String? = null,
    @SerialName("AudioLanguage")
    val audioLanguage: String? = null,
    @SerialName("SubtitleLanguage")
    val subtitleLanguage: String? = null,
    @SerialName("SubtitleDisplayed")
    val subtitleDisplayed: Boolean = true,
    @SerialName("PartnerId")
    val partnerId: String? = null
) {
    companion object {}
}
