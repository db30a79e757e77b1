/*
 * Serializable campaign and A/B test tracking data. Every field defaults to null, so any may be
 * absent.
 */
package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.Serializable

@Serializable
data class TrackingInformation(
    val campaignType: String? = null,
    val campaignId: String? = null,
    val campaignName: String? = null,
    val abTesting: ABTestTracking? = null
){
    companion object
}
