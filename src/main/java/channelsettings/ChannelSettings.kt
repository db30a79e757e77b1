package channelsettings

import java.time.ZonedDateTime

/** The user's channel settings as the channel management page's list mapper (RecordingListMapper) reads them: the settings' [entries], stored at [updatedAt]. */
class ChannelSettings(val updatedAt: ZonedDateTime, val entries: List<ChannelSetting>)

/** One channel's setting: its place in the user's [order], its hidden, favorite and locked flags, and the [channel] it names (null where the channel is gone). */
class ChannelSetting(
    val channelId: String,
    val order: Int,
    val isHidden: Boolean,
    val isFavorite: Boolean,
    val isLocked: Boolean,
    val channel: Channel?,
)

/** The channel a setting names: its [displayName] or [name] and its [logo]. */
class Channel(val name: String?, val displayName: String?, val logo: Logo?)

/** A channel logo at [url]. */
class Logo(val url: String?)
