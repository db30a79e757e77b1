/*
 * Holds a logo URL string and an opacity, which defaults to 1.0.
 */
package app.indicator

data class PartnerLogoItem(
    val logoUrl: String,
    val opacity: Float = 1.0f
)
