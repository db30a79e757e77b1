/*
 * Pairs one channel with its optional current listing, a position index, a last-played flag and an
 * optional promo label.
 */
package cts.model

import de.meldalio.tv.cts.model.Listing
import feeds.LogicalChannel

data class NowOnTVItem(
    val index: Int,
    val channel: LogicalChannel,
    val listing: Listing?,
    val isLastPlayedItem: Boolean,
    val promoLabel: String?
)
