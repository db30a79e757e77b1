package de.meldalio.net.messaging.messages

import messages.Intent2
import kotlinx.serialization.Serializable

/**
 * Used in [IntentPayloadType.appcore_livetv] messages.
 */
@Serializable
public data class IntentLiveTv (
    override val pathname: IntentPayloadType = IntentPayloadType.appcore_livetv,
    val channelId: String? = null,
    val channelName: String? = null,
    val channelNumber: String? = null): Intent2
