/*
 * Serializable intent payload with an optional search query and an optional extras string, both
 * null by default.
 */
package de.meldalio.net.messaging.messages

import kotlinx.serialization.Serializable
import messages.Intent2

/**
 * Extras are encoded through StringJsonSerializer rather than the plain string serializer.
 */
@Serializable
data class IntentSearch(
    override val pathname: IntentPayloadType = IntentPayloadType.appcore_search,
    val query: String? = null,
    @Serializable(with = StringJsonSerializer::class)
    val extras: String? = null,
) : Intent2 {
    companion object
}
