package app.playback.state

/**
 * Pairs rating data with the lock flag; the default is default rating data, unlocked.
 */
data class ParentalRatingLockData(
    val parentalRatingData : ParentalRatingData = ParentalRatingData(),
    val locked : Boolean = false,
) {
    /** [locked] under the name the live player service reads. */
    val isLocked: Boolean get() = locked
}
