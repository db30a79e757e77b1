/*
 * Serializable grid item that pairs its required type with an optional details URL and tracking
 * data.
 */
package de.meldalio.tv.vod.model.tvhs

import de.meldalio.tv.vod.model.OutputUrl
import tvhs.model.GridItem
import kotlinx.serialization.Serializable

@Serializable
data class TeaserLink(override val type: GridItemType, val details: OutputUrl? = null, override val trackingInformation: TrackingInformation? = null) : GridItem
