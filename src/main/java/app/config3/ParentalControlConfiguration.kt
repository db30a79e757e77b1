package app.config3

import cache.JsonConfig
import de.meldalio.tv.configuration.model.dcm.DcmManifestResponse
import kotlinx.serialization.encodeToString

/**
 * Configures pcon values
 *
 * @property comfortFeatureDefault Default value for the pcon comfort feature of the pin dialog, stored as JSON
 * @property lockForAgeRatingDefault Default value for the pcon lock for age rating
 * @property lockEroticDefault Default value for the pcon lock of erotic content
 * @property lockPurchaseDefault Default value for the pcon lock of purchases
 * @property lockSearchResultsDefault Default value for the pcon lock of search results
 * @property lockUnratedDefault Default value for the pcon lock of unrated content
 * @property youtubeLockDefault Default value for the pcon youtube lock
 */

data class ParentalControlConfiguration(
    val comfortFeatureDefault: String,
    val lockForAgeRatingDefault: String,
    val lockEroticDefault: Boolean,
    val lockPurchaseDefault: Boolean,
    val lockSearchResultsDefault: Boolean,
    val lockUnratedDefault: Boolean,
    val youtubeLockDefault: Boolean
) : ConfigurationModel {
    /**
     * Also the receiver of the TAG extension, so it must remain.
     */
    companion object {
        /**
         * Reads only pcon; e.g. lockForEroticContentDefault maps to lockEroticDefault.
         */
        fun fromManifest(manifest: DcmManifestResponse) = with(manifest.pcon) {
            // Positional arguments: the last five are all Boolean, so a reorder still compiles but
            // swaps locks. comfortFeatureDefault becomes a JSON string via JsonConfig.json.
            ParentalControlConfiguration(
                JsonConfig.json.encodeToString(comfortFeatureDefault),
                lockForAgeRatingsDefault,
                lockForEroticContentDefault,
                lockForPurchaseDefault,
                lockForSearchResultsDefault,
                lockForUnratedContentDefault,
                youtubeLockDefault
            )
        }
    }
}
