/*
 * Lists the livetv feed category schemes by string value, with serialization delegated to Credit.
 */
package de.meldalio.tv.cts.model.feeds

import feeds.Credit
import kotlinx.serialization.Serializable

@Serializable(with = Credit::class)
enum class CategoryScheme(val value: String) {
    Unknown("null"),
    Genres("livetv-genres"),
    Packages("livetv-packages"),
    Others("livetv-others");
}
