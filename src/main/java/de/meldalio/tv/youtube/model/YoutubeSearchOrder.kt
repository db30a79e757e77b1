/*
 * Lists the orders a YouTube search can be sorted by, each with a fixed string value;
 * serialization goes through a custom serializer instead of the default enum one.
 */
package de.meldalio.tv.youtube.model

import kotlinx.serialization.Serializable
import serialization.YoutubeSearchOrderSerializer

@Serializable(with = YoutubeSearchOrderSerializer::class)
@Suppress("EnumEntryName")
enum class YoutubeSearchOrder(val value: String) {
    Date("date"),
    Rating("rating"),
    Relevance("relevance"),
    Title("title"),
    VideoCount("videoCount"),
    ViewCount("viewCount"),
    ;
}
