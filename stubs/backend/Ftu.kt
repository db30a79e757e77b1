package backend

/*
 * Stand-in for the operator's first-time usage (FTU) pages, which the bootstrap's ftu start page
 * (Dcm.kt) names: the flow (a "tutorialpageflow" of sections, each with its pages' links, and the
 * exit dialog) and each page (a "tutorialpage": headline, text, more info, background image), all
 * from the data folder's ftu.json. Its globalStartDate is the bootstrap's ftu start date.
 */

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import java.io.File

private fun ftu(): JsonObject = Json.parseToJsonElement(File(Backend.dataDir, "ftu.json").readText()).jsonObject

private fun JsonObject.text(key: String) = this[key]?.jsonPrimitive?.content

/** The date (yyyy-MM-dd) from which the FTU shows to every user who has not finished it since. */
fun ftuStartDate(): String? = ftu().text("globalStartDate")

fun Routes.ftuPages() {
    // the flow: its sections and their pages' links (the page's place in ftu.json: section and page index)
    any("/vod/ftu") {
        val data = ftu()
        Reply.json(buildJsonObject {
            put("\$type", "tutorialpageflow")
            putJsonObject("content") {
                data["exitDialog"]?.let { put("exitDialog", it) }
                putJsonArray("sections") {
                    data["sections"]?.jsonArray.orEmpty().forEachIndexed { s, element ->
                        val section = element.jsonObject
                        add(buildJsonObject {
                            put("title", section.text("title"))
                            put("number", s + 1)
                            putJsonArray("pages") {
                                section["pages"]?.jsonArray.orEmpty().forEachIndexed { p, page ->
                                    val entry = page.jsonObject
                                    add(buildJsonObject {
                                        put("pageType", entry.text("pageType") ?: "ftuPage")
                                        put("pageLink", link("${Backend.base}/vod/ftu/$s/$p"))
                                        entry.text("button")?.let { put("buttonText", it) }
                                        entry.text("finishText")?.let { put("finishText", it) }
                                    })
                                }
                            }
                        })
                    }
                }
            }
        }.toString())
    }
    // one page
    any("/vod/ftu/{section}/{page}") { call ->
        val page = ftu()["sections"]?.jsonArray?.getOrNull(call.param("section")!!.toInt())?.jsonObject
            ?.get("pages")?.jsonArray?.getOrNull(call.param("page")!!.toInt())?.jsonObject ?: return@any Reply.status(404)
        Reply.json(buildJsonObject {
            put("\$type", "tutorialpage")
            putJsonObject("content") {
                listOf("headline", "text", "moreInfoText", "footer").forEach { key -> page.text(key)?.let { put(key, it) } }
                put("bgImage", link(imageUrl("ftu-${call.param("section")}-${call.param("page")}")))
            }
        }.toString())
    }
}
