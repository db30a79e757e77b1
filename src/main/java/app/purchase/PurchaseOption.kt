/*
 * Describes one purchasable video quality with its price, optional original price, currency and
 * link, keeping selection in Compose state for the UI.
 */
package app.purchase

import androidx.compose.runtime.mutableStateOf
import de.meldalio.android.compose.ui.molecules.Metadata
import java.util.Currency

class PurchaseOption(
    val quality: Metadata.Constants.VideoQuality,
    val price: Float,
    val originalPrice: Float?,
    val alreadyBought: Boolean,
    val currency: Currency,
    private val reductionReason: String?,
    selected: Boolean,
    val purchaseLink: String
) {
    val selectedState = mutableStateOf(selected)
}
