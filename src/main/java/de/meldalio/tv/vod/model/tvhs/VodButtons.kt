/*
 * Serializable primary, secondary and watchlist buttons; each missing key falls back to its
 * default.
 */
package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.Serializable

@Serializable
data class VodButtons(
    val primary: List<VodPartnerButton> = listOf(),
    val secondary: List<VodPartnerButton> = listOf(),
    val watchlist: WatchlistButtons = WatchlistButtons()
)
