/*
 * Extension property that is true only for Buy and BuySeasonPass product types.
 */
package app.commerce

import de.meldalio.tv.vod.model.cpds.ProductType

val ProductType.isPurchase: Boolean get() =
	this in listOf(
		ProductType.Buy,
		ProductType.BuySeasonPass
	)
