/*
 * Serializable intent that carries a TV item id and its payload pathname.
 */
package de.meldalio.net.messaging.messages

import messages.Intent2
import kotlinx.serialization.Serializable

@Serializable
data class IntentTv(
    override val pathname: IntentPayloadType,
    val itemId: String
) : Intent2
