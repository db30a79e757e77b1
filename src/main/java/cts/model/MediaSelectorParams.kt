/*
 * Serializable parameters for a media selector request.
 */
package cts.model

import de.meldalio.tv.cts.model.ServiceType
import kotlinx.serialization.Serializable

/**
 * None of the fields has a default, so deserialization needs all three keys present.
 */
@Serializable
public data class MediaSelectorParams(
    val selectorUrl: String,
    val serviceType: ServiceType,
    val download: Boolean
)
