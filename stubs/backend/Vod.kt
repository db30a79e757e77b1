package backend

/*
 * Stand-in for the operator's VOD and TV hub service (TVHS): resources of a "$type" that the app's
 * models (de.meldalio.tv.vod.model, tvhs/) read, each computed from the request over the data
 * folder's movies and series. Search (the manifest's searchBaseUrl, ?q=QUERY) answers a group grid
 * of the titles that hold the query. The help menu (helpMenuUrl) lists help.json's topics. Home page handlers may be added here or in a file of their own.
 */

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import kotlinx.serialization.json.jsonObject
import java.io.File
import java.time.Instant
import java.time.ZoneId

fun Routes.vod() {
    // the resources are asked by GET or POST
    any("/vod/search") { call ->
        val query = call.param("q").orEmpty()
        val hits = if (query.isBlank()) emptyList() else Data.search(query)
        Reply.json(buildJsonObject {
            put("\$type", "groupgrid")
            putJsonObject("content") {
                put("title", query)
                if (hits.isEmpty()) put("displayMessage", "No results for \"$query\"")
                putJsonArray("groups") {
                    hits.groupBy { it.isSeries }.forEach { (series, assets) ->
                        add(buildJsonObject {
                            put("title", if (series) "Series" else "Movies")
                            put("itemsCount", assets.size)
                            put("items", JsonArray(assets.map(::assetItem)))
                        })
                    }
                }
            }
        }.toString())
    }
    // an asset's details (a movie, a series or one of its episodes)
    any("/vod/details/vod/{id}") { call ->
        val id = call.param("id")!!
        val asset = Data.asset(id) ?: return@any Reply.status(404)
        Reply.json(withCastLane(details(asset, asset.episodes.firstOrNull { it.id == id }), asset).toString())
    }
    // a broadcast's details (the EPG's programme, by its listing id)
    any("/vod/details/tv/{id}") { call ->
        val programme = Data.programme(call.param("id")!!) ?: return@any Reply.status(404)
        Reply.json(broadcastDetails(programme).toString())
    }
    // what a broadcast's detail page offers: live now, its channel plays (tune); until its end it may be recorded, and once the account records it, deleted
    any("/vod/functions/tv/{id}") { call ->
        val programme = Data.programme(call.param("id")!!) ?: return@any Reply.status(404)
        val now = System.currentTimeMillis()
        val recorded = Recordings.of(Sessions.user(call)?.let { "account-$it" } ?: Sessions.account(call)).containsKey(programme.id)
        Reply.json(buildJsonObject {
            put("\$type", "broadcastfunctions")
            putJsonObject("buttons") {
                putJsonArray("primary") {
                    if (programme.start <= now && now < programme.end) add(buildJsonObject {
                        put("rel", "liveTv"); put("href", "tune"); put("parameters", buildJsonObject { put("channelId", programme.channel.id) }.toString())
                    })
                    if (recorded) add(buildJsonObject { put("rel", "deleteRecording") })
                    else if (now < programme.end) add(buildJsonObject { put("rel", "startRecording") })
                }
            }
            put("recordingAllowed", now < programme.end)
        }.toString())
    }
    // what the detail page offers: the trailer plays, and a purchase button for each kind of the title's offers (Purchase.kt)
    any("/vod/products/{id}") { call ->
        val id = call.param("id")!!
        val asset = Data.asset(id) ?: return@any Reply.status(404)
        Reply.json(buildJsonObject {
            put("\$type", "vodproductinformation")
            putJsonObject("buttons") {
                putJsonArray("primary") {
                    add(buildJsonObject {
                        put("rel", "trailer"); put("href", "${Backend.base}/vod/player/$id")
                        // a series' button brings the lane of its episodes (the partner lane, paged)
                        if (asset.isSeries && asset.id == id) putJsonArray("subAssetLane") {
                            add(buildJsonObject {
                                put("type", "SubAssetLane"); put("title", "Episodes")
                                put("laneContentLink", link("${Backend.base}/vod/lanes/episodes/$id?offset=0"))
                            })
                        }
                    })
                    Offers.buttons(id).forEach(::add)
                }
            }
        }.toString())
    }
    // a series' episodes as a sub-asset lane, a page of [size] (10) from [offset], with its place in the lane and the
    // links of the pages before and after it
    any("/vod/lanes/episodes/{id}") { call ->
        val asset = Data.asset(call.param("id")!!) ?: return@any Reply.status(404)
        val size = call.param("size")?.toIntOrNull() ?: 10
        val offset = call.param("offset")?.toIntOrNull() ?: 0
        fun page(at: Int) = link("${Backend.base}/vod/lanes/episodes/${asset.id}?offset=$at&size=$size")
        Reply.json(buildJsonObject {
            put("\$type", "subassetlane")
            putJsonObject("content") {
                put("title", "Episodes")
                putJsonArray("items") {
                    asset.episodes.drop(offset).take(size).forEach { episode ->
                        add(buildJsonObject {
                            put("type", "Asset"); put("vodType", "Episode"); put("id", episode.id); put("title", episode.title)
                            put("image", link(asset.image)); put("details", link("${Backend.base}/vod/details/vod/${episode.id}"))
                            // the episode's player, which the play key on its tile opens (OK opens its details)
                            put("playerLink", link("${Backend.base}/vod/player/${episode.id}"))
                            put("duration", episode.minutes); put("mainGenre", asset.genre)
                        })
                    }
                }
                putJsonObject("page") {
                    put("offset", offset); put("size", size); put("total", asset.episodes.size)
                    if (offset > 0) put("prevPage", page(maxOf(0, offset - size)))
                    if (offset + size < asset.episodes.size) put("nextPage", page(offset + size))
                }
            }
        }.toString())
    }
    // the player's bookmark (details' bookmarkUrl): position and duration in ms, kept as the account's CTS bookmark of the asset
    post("/vod/bookmark/{id}") { call ->
        val saved = Json.parseToJsonElement(call.body).jsonObject
        // the VOD service is called with the sign-in's access token, the CTS with its own token of the same account
        Bookmarks.of(Sessions.user(call)?.let { "account-$it" } ?: Sessions.account(call))[call.param("id")!!] = buildJsonObject {
            put("subjectId", call.param("id")); saved["position"]?.let { put("time", it) }; saved["duration"]?.let { put("duration", it) }
            saved["seriesId"]?.let { put("seriesId", it) }
        }
        Reply.status(204)
    }
    // the player's answer: the asset's metadata and the media selector address of its stream
    any("/vod/player/{id}") { call ->
        val asset = Data.asset(call.param("id")!!) ?: return@any Reply.status(404)
        // a series plays its first episode
        val episode = asset.episodes.firstOrNull { it.id == call.param("id") } ?: asset.episodes.firstOrNull()
        val id = episode?.id ?: asset.id
        Reply.json(buildJsonObject {
            put("\$type", "vodplayer")
            putJsonObject("content") {
                putJsonObject("metadata") {
                    put("id", id); put("contentId", id); put("title", episode?.title ?: asset.title)
                    put("runtimeInSeconds", (episode?.minutes ?: asset.minutes) * 60); put("mainGenre", asset.genre)
                    put("ageRating", asset.ageRating)
                    if (episode != null) { put("seriesTitle", asset.title); put("seriesId", asset.id); put("seasonNumber", episode.season); put("episodeNumber", episode.number) }
                    // the episode's chapter marks (the player's skip recap, skip intro and next episode during the credits)
                    if (episode != null) putJsonArray("chapterMarks") {
                        episode.chapters.forEach { (type, seconds) -> add(buildJsonObject { put("timestamp", seconds); put("title", type) }) }
                    }
                }
                putJsonArray("playbackUrls") { add(buildJsonObject { put("href", "${Backend.base}/cts/media/local/media/$id"); put("quality", "HD") }) }
                putJsonArray("lanes") {}
                putJsonObject("navigation") {
                    put("vodDetails", link("${Backend.base}/vod/details/vod/$id"))
                    // the details the player's details button opens: the title's (an episode's series)
                    put("parentDetails", link("${Backend.base}/vod/details/vod/${asset.id}"))
                    // an episode links its series and the players of the episodes before and after it (the next one is the
                    // player's next-episode offer, which plays it)
                    if (episode != null) {
                        val index = asset.episodes.indexOf(episode)
                        put("seriesDetails", link("${Backend.base}/vod/details/vod/${asset.id}"))
                        asset.episodes.getOrNull(index + 1)?.let { put("next", link("${Backend.base}/vod/player/${it.id}")) }
                        asset.episodes.getOrNull(index - 1)?.let { put("prev", link("${Backend.base}/vod/player/${it.id}")) }
                    }
                }
            }
        }.toString())
    }
    // the help page's menu (the manifest's helpMenuUrl): its topics and their sub topics from help.json
    any("/vod/info/help") {
        val topics = Json.parseToJsonElement(File(Backend.dataDir, "help.json").readText())
        Reply.json(buildJsonObject {
            put("\$type", "menu")
            put("menuItems", topics)
        }.toString())
    }
    any("/vod/watchlist/ids") { Reply.json("""{"${'$'}type":"mywatchlist","watchlistEntries":[],"isLastPage":true}""") }
    any("/vod/mymovies/ids") { Reply.json("""{"${'$'}type":"mymovieslist"}""") }
    any("/vod/partners") { Reply.json("""{"${'$'}type":"instantusagepartners","partnerList":[],"packageList":[]}""") }
}

fun link(href: String) = buildJsonObject { put("href", href) }

/**
 * A tile of [asset] in a lane, grid or search result. Its image is marked as one without the title drawn in (the
 * placeholders hold none), so its tile shows the title (an image without type counts as a wide poster with the title).
 */
fun assetItem(asset: Asset): JsonObject = buildJsonObject {
    put("type", "Asset")
    put("vodType", if (asset.isSeries) "Series" else "Movie")
    put("id", asset.id)
    put("title", asset.title)
    putJsonObject("image") { put("href", asset.image); put("imageType", "posterWideNoTitle") }
    putJsonArray("assetImages") { add(link(asset.poster)) }
    put("details", link("${Backend.base}/vod/details/vod/${asset.id}"))
    put("duration", asset.minutes)
    put("mainGenre", asset.genre)
    putJsonArray("genres") { add(JsonPrimitive(asset.genre)) }
    put("description", asset.description)
    if (asset.year > 0) put("yearOfProduction", asset.year.toString())
    put("childProtectionRating", "FSK ${asset.ageRating}")
    if (asset.isSeries) put("seasonsAvailable", asset.episodes.map { it.season }.distinct().size)
}

private fun details(asset: Asset, episode: Episode?) = buildJsonObject {
    put("\$type", "voddetails")
    putJsonObject("content") {
        putJsonObject("contentInformation") {
            put("type", if (episode != null) "Episode" else if (asset.isSeries) "Series" else "Movie")
            put("id", episode?.id ?: asset.id)
            put("title", episode?.title ?: asset.title)
            put("description", asset.description)
            put("mainGenre", asset.genre)
            putJsonArray("genres") { add(JsonPrimitive(asset.genre)) }
            if (asset.year > 0) put("yearFrom", asset.year)
            put("childProtectionDisplayName", "FSK ${asset.ageRating}")
            put("childProtectionLevel", asset.ageRating)
            putJsonObject("image") { put("href", asset.image); put("width", 1920); put("height", 1080) }
            put("runtime", episode?.minutes ?: asset.minutes)
            put("bookmarkUrl", "${Backend.base}/vod/bookmark/${episode?.id ?: asset.id}")
            if (asset.isSeries) {
                put("seriesId", asset.id)
                put("seriesTitle", asset.title)
                put("episodesProduced", asset.episodes.size)
            }
            if (episode != null) {
                put("seasonNumber", episode.season)
                put("episodeNumber", episode.number)
            }
        }
        putJsonObject("productInformationLink") { put("href", "${Backend.base}/vod/products/${episode?.id ?: asset.id}") }
    }
}

private fun broadcastDetails(programme: Programme) = buildJsonObject {
    val zone = ZoneId.systemDefault()
    fun time(millis: Long) = Instant.ofEpochMilli(millis).atZone(zone).toOffsetDateTime().toString()
    val now = System.currentTimeMillis()
    put("\$type", "broadcastdetails")
    putJsonObject("content") {
        putJsonObject("contentInformation") {
            put("id", programme.id)
            put("title", programme.title)
            put("description", programme.description)
            put("start", time(programme.start))
            put("end", time(programme.end))
            put("mainGenre", programme.genre)
            putJsonArray("genres") { add(JsonPrimitive(programme.genre)) }
            putJsonObject("image") { put("url", programme.image) }
            putJsonObject("channelLogo") { put("url", programme.channel.logo) }
            put("channelId", programme.channel.id)
            put("channelName", programme.channel.title)
            programme.ageRating?.let { put("childProtectionDisplayName", "FSK $it"); put("childProtectionLevel", it) }
            put("live", programme.start <= now && now < programme.end)
        }
        put("broadcastFunctionsLink", link("${Backend.base}/vod/functions/tv/${programme.id}"))
    }
}
