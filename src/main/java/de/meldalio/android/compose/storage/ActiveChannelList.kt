/*
 * A serializable settings value for the active channel list; @Keep stops shrinking from removing
 * it, and each entry stores a resource ID.
 */
package de.meldalio.android.compose.storage

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import app.navigation.ResourceIds
import settings.SettingsModel

@Keep
@Serializable
enum class ActiveChannelList(val value: Int) : SettingsModel {
    ALL_CHANNELS(ResourceIds.channelListAll),
    MY_FAVORITES(ResourceIds.channelListFavorites),
}
