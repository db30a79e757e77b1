package app.playback.state

/**
 * Holds parental rating lock related data and the lock state itself.
 */
data class ParentalRatingLockDataVod(
    val parentalRatingData : ParentalRatingDataVod = ParentalRatingDataVod(),
    val locked : Boolean = false
)
