/*
 * Serializable live TV manifest with required DRM data; promo channels default to an empty list
 * and their menu to enabled.
 */
package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.Serializable

@Serializable
data class LiveTVManifestData(
  val drm: DrmManifestData,
  val promoChannels: List<PromoChannel> = listOf(),
  val promoChannelsMenuEnable: Boolean = true
)
