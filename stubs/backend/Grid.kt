package backend

/*
 * Stand-in for the operator's grid pages: a home lane's "show all" teaser (the lane's button, a
 * teaser tile after its tiles) links the lane's titles as one grid page (an "unstructuredgrid"),
 * computed from vod.json with the lane's filter (kind, genre or the newest first), a page of
 * [size] titles from [offset] with the links of the pages around it.
 */

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/** The "show all" teaser of the lane [title] of [page] whose tiles [filter] picks (e.g. "genre=Krimi"). */
fun gridTeaser(page: String, filter: String, title: String): JsonObject = buildJsonObject {
    put("type", "Teaser")
    put("id", "grid-$page-$filter")
    put("title", "Alle anzeigen")
    put("subtitle", title)
    put("image", link(imageUrl("grid-$page-$title")))
    put("details", link("${Backend.base}/home/grid/$page?$filter"))
}

fun Routes.grid() {
    // a lane's titles as a grid page
    any("/home/grid/{page}") { call ->
        val page = call.param("page")!!
        val assets = laneAssets(call, page)
        val size = call.param("size")?.toIntOrNull() ?: 20
        val offset = call.param("offset")?.toIntOrNull() ?: 0
        val filter = listOf("kind", "genre", "sort").mapNotNull { key -> call.query[key]?.firstOrNull()?.let { key to it } }
        fun pageLink(at: Int) = link("${Backend.base}/home/grid/$page?" +
            (filter.map { (key, value) -> "$key=" + java.net.URLEncoder.encode(value, "UTF-8") } + "offset=$at" + "size=$size").joinToString("&"))
        Reply.json(buildJsonObject {
            put("\$type", "unstructuredgrid")
            putJsonObject("content") {
                putJsonObject("header") { put("title", call.param("kind") ?: call.param("genre") ?: "Neu") }
                put("items", JsonArray(assets.drop(offset).take(size).map(::assetItem)))
                putJsonObject("page") {
                    put("offset", offset); put("size", size); put("total", assets.size)
                    if (offset > 0) put("prevPage", pageLink(maxOf(0, offset - size)))
                    if (offset + size < assets.size) put("nextPage", pageLink(offset + size))
                }
            }
        }.toString())
    }
}
