/*
 * Holds a rating under a named scheme; subRatings decode as an empty list when absent.
 */
package de.meldalio.tv.cts.model

import kotlinx.serialization.Serializable

@Serializable
data class Rating(
    val rating: String,
    val scheme: String,
    val subRatings: List<String> = emptyList()
)
