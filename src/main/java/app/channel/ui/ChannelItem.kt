package app.channel.ui

/**
 * Value type: two items are equal only when every field, the three flags included, matches.
 */
data class ChannelItem(
    val contentId: String,
    val channelNumber: Int,
    val displayPosition: Int,
    val channelLogoUrl: String?,
    val channelName: String,
    val hidden: Boolean,
    val favorite: Boolean,
    val booked: Boolean
) {
    /** The names the channel management page reads: its id, flags and the key it sorts by (its number). */
    val channelId: String get() = contentId
    val isHidden: Boolean get() = hidden
    val isFavorite: Boolean get() = favorite
    val sortKey: Int get() = channelNumber
    val position: Int get() = displayPosition

    fun copy(isHidden: Boolean) = copy(hidden = isHidden)
    fun copy(position: Int) = copy(displayPosition = position)
}
