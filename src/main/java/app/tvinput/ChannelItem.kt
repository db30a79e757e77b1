package app.tvinput

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import deeplink.ATVChannel as AtvChannel

class ChannelItem(
    val channel: AtvChannel,
    val logoUrl: String?,
    title: String?
) {
    /**
     * Held in Compose state so reads of title are tracked for recomposition.
     */
    private val titleState = mutableStateOf(title)
    val title: String? by titleState

    /** The channel's logo, under the name the channel row reads. */
    val imageUrl: String? get() = logoUrl
}
