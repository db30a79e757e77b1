package backend

/*
 * Stand-in for the operator's home page resources (homeUrl, /home, as the bundled configurations and the bootstrap name it): the
 * personal bar (a "fenvelor") from the data folder's home.json, each of its page entries' sub page
 * (a "structuredgrid" of a stage lane and content lanes) and each lane's tiles (an
 * "unstructuredgridlane"), all computed from vod.json (the start page also has a lane of its audiobooks, and last a now-on-TV lane,
 * which the app fills from the TV service's channels and schedules). A page entry's OK focuses the first lane tile;
 * an action entry's OK runs its action keyword (the EPG, the recordings, search, apps).
 */

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import java.io.File
import java.net.URLEncoder

fun Routes.home() {
    // the personal bar: its primary and secondary entries
    any("/home") {
        val bar = Json.parseToJsonElement(File(Backend.dataDir, "home.json").readText()).jsonObject
        var id = 0
        fun tiles(group: String) = buildJsonObject {
            putJsonArray("tiles") {
                bar[group]?.jsonArray.orEmpty().forEach { element ->
                    val entry = element.jsonObject
                    val title = entry["title"]?.jsonPrimitive?.content.orEmpty()
                    val page = entry["page"]?.jsonPrimitive?.content
                    add(buildJsonObject {
                        put("id", ++id)
                        put("title", title)
                        put("icon", link(imageUrl("bar-$id")))
                        putJsonObject("onClick") {
                            put("action", entry["action"]?.jsonPrimitive?.content ?: "SetControl.FocusFirstElement")
                        }
                        if (page != null) putJsonObject("onFocus") { put("screen", link("${Backend.base}/home/page/$page")) }
                    })
                }
            }
        }
        Reply.json(buildJsonObject {
            put("\$type", "fenvelor")
            put("primary", tiles("primary"))
            put("secondary", tiles("secondary"))
        }.toString())
    }
    // a page: its stage (the page's assets) and lanes (the newest, then by kind or by genre)
    any("/home/page/{page}") { call ->
        val page = call.param("page")!!
        val assets = pageAssets(page)
        // each lane has its own id (its flex id), by which the page keeps a loaded lane when the lanes load again
        var flexId = 0
        fun lane(title: String, filter: String, stage: Boolean = false) = buildJsonObject {
            put("flexId", flexId++)
            put("type", "UnstructuredGrid")
            put("title", title)
            if (stage) put("isStage", true)
            put("laneContentLink", link("${Backend.base}/home/lane/$page?$filter"))
            // a content lane's button: its "show all" teaser, which opens the lane's titles as a grid page (Grid.kt)
            if (!stage && filter != "kind=audio") putJsonArray("buttons") { add(gridTeaser(page, filter, title)) }
        }
        val groups = if (page == "all") assets.groupBy { if (it.isSeries) "Serien" else "Filme" }.keys.map { it to "kind=$it" }
        else assets.map { it.genre }.distinct().sorted().map { it to "genre=$it" }
        Reply.json(buildJsonObject {
            put("\$type", "structuredgrid")
            putJsonObject("content") {
                putJsonArray("lanes") {
                    add(lane(page, "stage=$page", stage = true))
                    add(lane("Neu", "sort=new"))
                    groups.forEach { (title, filter) -> add(lane(title, filter.substringBefore('=') + "=" + URLEncoder.encode(filter.substringAfter('='), "UTF-8"))) }
                    // the start page's audiobooks: a lane of audio items
                    if (page == "all" && Data.audiobooks.isNotEmpty()) add(lane("Hörbücher", "kind=audio"))
                    // the start page's last lane: what runs now on each channel, a lane the app fills itself (its "NowOnTV"
                    // keyword) from the TV service's channels and schedules; OK on a tile plays its channel
                    if (page == "all" && Data.channels.isNotEmpty()) add(buildJsonObject {
                        put("flexId", flexId++)
                        put("type", "Special")
                        put("title", "Jetzt im TV")
                        putJsonObject("laneContentLink") { put("action", "NowOnTV") }
                    })
                }
            }
        }.toString())
    }
    // a lane's tiles: the page's assets of one kind or genre, or all of them, the newest first
    any("/home/lane/{page}") { call ->
        val assets = laneAssets(call, call.param("page")!!)
        Reply.json(buildJsonObject {
            put("\$type", "unstructuredgridlane")
            putJsonObject("content") {
                put("title", call.param("kind") ?: call.param("genre") ?: "")
                put("items", JsonArray(if (call.param("kind") == "audio") Data.audiobooks.map(::audioItem) else assets.map(::assetItem)))
            }
        }.toString())
    }
}

/** The assets of [page] that the lane's or grid's filter (kind, genre) of [call] picks, the newest first when it sorts. */
fun laneAssets(call: Call, page: String): List<Asset> {
    var assets = pageAssets(page)
    call.param("kind")?.let { kind -> assets = assets.filter { (if (it.isSeries) "Serien" else "Filme") == kind } }
    call.param("genre")?.let { genre -> assets = assets.filter { it.genre == genre } }
    if (call.param("sort") == "new") assets = assets.sortedByDescending { it.year }
    return assets
}

/** An audiobook of the data as a grid item of type Audio. */
private fun audioItem(book: JsonObject) = buildJsonObject {
    put("type", "Audio")
    put("audioType", "Audiobook")
    listOf("id", "title", "author", "description").forEach { key -> book[key]?.let { put(key, it) } }
    book["minutes"]?.let { put("duration", it) }
    book["year"]?.let { put("yearOfProduction", it.jsonPrimitive.content) }
}

/** The assets a page shows: all, the movies or the series. */
private fun pageAssets(page: String): List<Asset> = Data.assets.filter {
    when (page) {
        "movies" -> !it.isSeries
        "series" -> it.isSeries
        else -> true
    }
}

