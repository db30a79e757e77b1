package app.playback.state

/**
 * Unlike ParentalRatingData, this also carries the player URL and playWhenReady, but no service or
 * flags.
 */
data class ParentalRatingDataVod(
    val contentId: String? = null,
    val playerUrl: String? = null,
    val title: String = "",
    val rating: Int = -1,
    val playWhenReady: Boolean = false
) {
    // The names the VOD player service reads them under.
    val id: String? get() = contentId
    val ageRating: Int get() = rating
}
