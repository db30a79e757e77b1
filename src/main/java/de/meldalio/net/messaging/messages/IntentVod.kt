package de.meldalio.net.messaging.messages

import messages.Intent2
import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable
data class IntentVod(
    @Required
    override val pathname: IntentPayloadType = IntentPayloadType.appcore_vod,
    val itemId: String? = null,
    val startPlayback: Boolean = false
) : Intent2

/** The VOD intent of a Play Next entry: it opens the title and, coming from Play Next, plays it on. */
fun IntentVod(vodId: String?, isPlayNext: Boolean) = IntentVod(itemId = vodId, startPlayback = isPlayNext)
