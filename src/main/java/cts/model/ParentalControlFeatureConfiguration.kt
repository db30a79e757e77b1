package cts.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields missing when decoding default to locked and not editable.
 */
@Serializable
@SerialName("de.meldalio.tv.cts.model.ParentalControlFeatureConfiguration")
data class ParentalControlFeatureConfiguration(
    val isLocked: Boolean = true,
    val isEditable: Boolean = false
) {
    /** Whether the feature's lock is on (the search results page's YouTube lock). */
    fun isEnabled() = isLocked

    /** Whether the feature's lock is on, as the buy/rent page reads the purchase lock. */
    val searchResult: Boolean get() = isLocked
}
