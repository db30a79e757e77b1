package backend

/*
 * The backend stand-in's data folder (Backend.dataDir): channels.json (the channels, which
 * programme list each runs, "recordable": false where a channel may not be recorded), programmes.json
 * (the programme lists, played one after the other from yesterday's midnight on, so that every day around the current time has programmes) and vod.json
 * (the VOD movies, the series with their seasons and episodes, and the audiobooks). Read again on each request, so
 * edits show at once.
 */

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.io.File
import java.time.LocalDate
import java.time.ZoneId

/** A channel; [recordable] false where the data marks it so (its station then carries the rights profile without recording). */
class Channel(val id: String, val number: Int, val title: String, val programmes: String, val recordable: Boolean = true) {
    val logo get() = imageUrl("channel-$number")
}

/** One broadcast of a channel, from [start] to [end] (epoch milliseconds); [ageRating] where the data rates it. */
class Programme(
    val id: String, val channel: Channel, val title: String, val genre: String, val description: String, val start: Long, val end: Long,
    val ageRating: Int? = null,
) {
    val image get() = imageUrl("programme-${title.hashCode().toUInt()}")
}

/** An episode; [chapters] are its chapter marks (recap, intro, end credits) by type, in seconds from its start. */
class Episode(val id: String, val title: String, val minutes: Int, val season: Int, val number: Int, val chapters: Map<String, Int> = emptyMap())

/** A VOD asset: a movie, or a series with its [episodes]. */
class Asset(
    val id: String, val title: String, val year: Int, val minutes: Int, val genre: String, val ageRating: Int,
    val description: String, val episodes: List<Episode> = emptyList(),
) {
    val isSeries get() = episodes.isNotEmpty()
    val poster get() = imageUrl("$id-poster")
    val image get() = imageUrl("$id-image")
}

object Data {
    private fun read(name: String) = Json.parseToJsonElement(File(Backend.dataDir, name).readText())

    private fun JsonObject.text(key: String) = this[key]?.jsonPrimitive?.content.orEmpty()
    private fun JsonObject.number(key: String) = this[key]?.jsonPrimitive?.int ?: 0

    val channels: List<Channel>
        get() = read("channels.json").jsonArray.map {
            val channel = it.jsonObject
            Channel(channel.text("id"), channel.number("number"), channel.text("title"), channel.text("programmes"),
                channel["recordable"]?.jsonPrimitive?.content != "false")
        }

    fun channel(id: String) = channels.firstOrNull { it.id == id || it.number.toString() == id }

    /** The programmes of [channel] that overlap [from] to [to] (epoch milliseconds), from yesterday's midnight to tomorrow's end. */
    fun programmes(channel: Channel, from: Long = Long.MIN_VALUE, to: Long = Long.MAX_VALUE): List<Programme> {
        val list = (read("programmes.json").jsonObject[channel.programmes] as? JsonArray ?: return emptyList()).map { it.jsonObject }
        if (list.isEmpty()) return emptyList()
        val zone = ZoneId.systemDefault()
        val dayStart = LocalDate.now(zone).minusDays(1).atStartOfDay(zone).toInstant().toEpochMilli()
        val end = dayStart + 3 * DAY
        val result = mutableListOf<Programme>()
        var start = dayStart
        var index = 0
        while (start < end && start < to) {
            val entry = list[index % list.size]
            val stop = start + entry.number("minutes").coerceAtLeast(5) * 60_000L
            if (stop > from) {
                result += Programme("${channel.number}.$start", channel, entry.text("title"), entry.text("genre"), entry.text("description"), start, stop,
                    entry["ageRating"]?.jsonPrimitive?.int)
            }
            start = stop
            index++
        }
        return result
    }

    /** The programme of id "NUMBER.START" (its channel's number, its start): no `-`, as the app matches a recording's programme by its guid's last `-` part. */
    fun programme(id: String): Programme? {
        val channel = channel(id.substringBefore('.')) ?: return null
        val start = id.substringAfter('.').toLongOrNull() ?: return null
        return programmes(channel, start, start + 1).firstOrNull { it.start == start }
    }

    val assets: List<Asset>
        get() {
            val vod = read("vod.json").jsonObject
            val movies = vod["movies"]?.jsonArray.orEmpty().map {
                val movie = it.jsonObject
                Asset(movie.text("id"), movie.text("title"), movie.number("year"), movie.number("minutes"), movie.text("genre"),
                    movie.number("ageRating"), movie.text("description"))
            }
            val series = vod["series"]?.jsonArray.orEmpty().map {
                val show = it.jsonObject
                val episodes = show["seasons"]?.jsonArray.orEmpty().flatMap { season ->
                    val number = season.jsonObject.number("number")
                    season.jsonObject["episodes"]?.jsonArray.orEmpty().mapIndexed { index, episode ->
                        val e = episode.jsonObject
                        Episode(e.text("id"), e.text("title"), e.number("minutes"), number, index + 1,
                            e["chapters"]?.jsonObject.orEmpty().mapValues { (_, seconds) -> seconds.jsonPrimitive.int })
                    }
                }
                Asset(show.text("id"), show.text("title"), show.number("year"), episodes.sumOf { e -> e.minutes }, show.text("genre"),
                    show.number("ageRating"), show.text("description"), episodes)
            }
            return movies + series
        }

    /** The audiobooks of vod.json (id, title, author, year, minutes, description). */
    val audiobooks: List<JsonObject> get() = read("vod.json").jsonObject["audiobooks"]?.jsonArray.orEmpty().map { it.jsonObject }

    /** The asset of [id], or the series that holds the episode of that id. */
    fun asset(id: String) = assets.firstOrNull { it.id == id } ?: assets.firstOrNull { asset -> asset.episodes.any { it.id == id } }

    /** The assets whose title holds [query] (case ignored). */
    fun search(query: String): List<Asset> = assets.filter { it.title.contains(query.trim(), ignoreCase = true) }

    const val DAY = 24 * 60 * 60 * 1000L
}
