package metadataformat

import android.content.Context

/** The origin of a title as its metadata line shows it: country and year ("DE 2021"), null when neither is known. */
@Suppress("UNUSED_PARAMETER")
fun formatOrigin(context: Context, country: String?, year: Int?): String? =
    listOfNotNull(country?.takeIf { it.isNotBlank() }, year?.toString()).joinToString(" ").ifEmpty { null }

/** The age rating of a title as its metadata line shows it ("FSK 12"), null when it has none. */
@Suppress("UNUSED_PARAMETER")
fun formatAgeRating(context: Context, ageRating: String?): String? =
    ageRating?.takeIf { it.isNotBlank() && it != "null" }?.let { "FSK $it" }
