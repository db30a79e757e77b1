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
)
