package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.Serializable

/**
 * comfortFeatureDefault is the only required field, so decoding fails without it; the rest fall
 * back to the defaults below. The age-rating default is semicolon-separated pairs of
 * comma-separated numbers.
 */
@Serializable // The order of the properties here matters! It defines the serialization order
data class ParentalControlManifestData(
    val comfortFeatureDefault: PconComfortDefaultData,
    val lockForAgeRatingsDefault: String = "0,0;6,0;12,0;16,1;18,1",
    val lockForEroticContentDefault: Boolean = true,
    val lockForPurchaseDefault: Boolean = true,
    val lockForSearchResultsDefault: Boolean = true,
    val lockForUnratedContentDefault: Boolean = false,
    val youtubeLockDefault: Boolean = false,
    val endpointBffItPconPin: String? = null,
)
