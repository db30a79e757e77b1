/*
 * Implements SeriesTvSeason with one nullable display message and no serialization annotation.
 */
package tvhs.model

data class EmptySearchGridContent(
    val displayMessage : String?
) : SeriesTvSeason
