/*
 * Lists showing labels, such as premieres and finales, with the strings that ShowingTypeLookup
 * uses for encoding.
 */
package de.meldalio.tv.cts.model

import kotlinx.serialization.Serializable

@Serializable(with = ShowingTypeLookup::class)
enum class ShowingType(
    val value: String,
) {
    /**
     * Unknown carries the string "null", not "unknown".
     */
    Unknown("null"),
    PaidFor("paidFor"),
    Premiere("premiere"),
    Finale("finale"),
    SeasonPremiere("seasonPremiere"),
    SeasonFinale("seasonFinale"),
    SeriesPremiere("seriesPremiere"),
    SeriesFinale("seriesFinale"),
}
