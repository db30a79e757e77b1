/*
 * Holds lock settings for five parental-control features as a serializable value. By default every
 * feature is locked and not editable. merge returns a new instance and leaves the receiver
 * unchanged.
 */
package cts.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name keeps the serialized type name apart from this Kotlin package name.
 */
@Serializable
@SerialName("de.meldalio.tv.cts.model.ParentalControlConfiguration")
data class ParentalControlConfiguration(
    val unratedContent: ParentalControlFeatureConfiguration = ParentalControlFeatureConfiguration(),
    val purchase: ParentalControlFeatureConfiguration = ParentalControlFeatureConfiguration(),
    val eroticContent: ParentalControlFeatureConfiguration = ParentalControlFeatureConfiguration(),
    val searchResult: ParentalControlFeatureConfiguration = ParentalControlFeatureConfiguration(),
    val youtube: ParentalControlFeatureConfiguration = ParentalControlFeatureConfiguration()
) {
    /**
     * Takes over the lock state of the given configurations, but only for features
     * that are editable here; all other features stay unchanged.
     */
    fun merge(
        unratedContent: ParentalControlFeatureConfiguration?,
        purchase: ParentalControlFeatureConfiguration?,
        eroticContent: ParentalControlFeatureConfiguration?,
        searchResult: ParentalControlFeatureConfiguration?,
        youtube: ParentalControlFeatureConfiguration?
    ): ParentalControlConfiguration {
        // Only the argument's isLocked is read; its isEditable is ignored. For example, a current
        // purchase of (locked, editable) merged with (unlocked, not editable) becomes (unlocked,
        // editable). A null argument, or a feature that is not editable, keeps the current value.
        return copy(
            unratedContent = if (this.unratedContent.isEditable && unratedContent != null) this.unratedContent.copy( isLocked = unratedContent.isLocked ) else this.unratedContent,
            purchase = if (this.purchase.isEditable && purchase != null) this.purchase.copy( isLocked = purchase.isLocked ) else this.purchase,
            eroticContent = if (this.eroticContent.isEditable && eroticContent != null) this.eroticContent.copy( isLocked = eroticContent.isLocked ) else this.eroticContent,
            searchResult = if (this.searchResult.isEditable && searchResult != null) this.searchResult.copy( isLocked = searchResult.isLocked ) else this.searchResult,
            youtube = if (this.youtube.isEditable && youtube != null) this.youtube.copy( isLocked = youtube.isLocked ) else this.youtube
        )
    }
}
