/*
 * Holds five item fields; only ageRatingLevel may be null, the rest are strings.
 */
package app.detail.ltv

class ProductSuggestionItem(
    val productSuggestionsUrl: String,
    val itemTitle: String,
    val itemId: String,
    val ageRatingLevel: Int?,
    val itemLanguages: String
)
