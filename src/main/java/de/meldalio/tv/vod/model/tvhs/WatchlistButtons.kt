/*
 * Serializable primary and secondary button lists, each defaulting to empty rather than null when
 * omitted.
 */
package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.Serializable

@Serializable
data class WatchlistButtons(
    val primary: List<VodPartnerButton> = emptyList(),
    val secondary: List<VodPartnerButton> = emptyList(),
)
