/*
 * Holds a channel's display text, number, optional logo and booked flag.
 */
package epg

data class EpgChannelDataItem(
    val text: String,
    val chanNo: String,
    val logo: String?,
    val booked: Boolean,
)
