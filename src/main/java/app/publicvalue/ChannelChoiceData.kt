/*
 * Holds a channel's id and name. fromChannel returns an instance only when the item and both its
 * id and name are non-null, otherwise null.
 */
package app.publicvalue

import de.meldalio.tv.vod.model.tvhs.ChannelGridItem

internal data class ChannelChoiceData(
    val id: String,
    val name: String,
) {
    companion object {
        fun fromChannel(channel: ChannelGridItem?): ChannelChoiceData? = channel?.let {
            val id = it.id ?: return@let null
            val name = it.name ?: return@let null
            ChannelChoiceData(id, name)
        }
    }
}
