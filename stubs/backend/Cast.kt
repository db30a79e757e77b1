package backend

/*
 * Stand-in for the VOD service's persons: the cast of the titles of vod.json (each movie's or series'
 * "cast": id, name, role and the character played). A title's details link its persons lane, each person
 * links its details (name, roles, picture), and those link the person's titles (filmography): each
 * answer computed from the titles that name the person.
 */

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import java.io.File

/** One person of a title's cast: [character] is the part played, where the data names one. */
class CastMember(val id: String, val name: String, val role: String, val character: String?) {
    val image get() = imageUrl(id)
}

object Cast {
    /** The cast of each title of vod.json, by the title's id (movies and series). */
    private val byTitle: Map<String, List<CastMember>>
        get() {
            val vod = Json.parseToJsonElement(File(Backend.dataDir, "vod.json").readText()).jsonObject
            return listOf("movies", "series").flatMap { vod[it]?.jsonArray.orEmpty() }.associate { entry ->
                val title = entry.jsonObject
                title["id"]!!.jsonPrimitive.content to title["cast"]?.jsonArray.orEmpty().map {
                    val person = it.jsonObject
                    fun text(key: String) = person[key]?.jsonPrimitive?.content
                    CastMember(text("id")!!, text("name").orEmpty(), text("role") ?: "Actor", text("character"))
                }
            }
        }

    /** The cast of [asset] (a series' cast plays in each of its episodes). */
    fun of(asset: Asset): List<CastMember> = byTitle[asset.id].orEmpty()

    /** The titles that name person [id] in their cast, each with the person's part in it. */
    fun titles(id: String): List<Pair<Asset, CastMember>> =
        Data.assets.mapNotNull { asset -> of(asset).firstOrNull { it.id == id }?.let { asset to it } }
}

/** [details] (a title's details answer) with the persons lane of [asset], where its cast names any. */
fun withCastLane(details: JsonObject, asset: Asset): JsonObject {
    if (Cast.of(asset).isEmpty()) return details
    val content = details["content"]!!.jsonObject
    val lane = buildJsonObject {
        put("type", "Person"); put("title", "Cast")
        put("laneContentLink", link("${Backend.base}/vod/lanes/persons/${asset.id}"))
    }
    val lanes = JsonArray(content["lanes"]?.jsonArray.orEmpty() + lane)
    return JsonObject(details + ("content" to JsonObject(content + ("lanes" to lanes))))
}

fun Routes.cast() {
    // a title's persons lane: its cast, each linking the person's details
    any("/vod/lanes/persons/{id}") { call ->
        val asset = Data.asset(call.param("id")!!) ?: return@any Reply.status(404)
        val cast = Cast.of(asset)
        Reply.json(buildJsonObject {
            put("\$type", "personlane")
            putJsonObject("content") {
                put("title", "Cast")
                putJsonArray("items") {
                    cast.forEach { person ->
                        add(buildJsonObject {
                            put("type", "Person"); put("id", person.id); put("fullName", person.name)
                            put("firstName", person.name.substringBeforeLast(' ')); put("lastName", person.name.substringAfterLast(' '))
                            put("role", person.role); person.character?.let { put("characterName", it) }
                            put("image", link(person.image)); put("details", link("${Backend.base}/vod/details/person/${person.id}"))
                        })
                    }
                }
                putJsonObject("page") { put("offset", 0); put("size", cast.size); put("total", cast.size) }
            }
        }.toString())
    }
    // a person's details: name, roles and picture, and the link of their titles
    any("/vod/details/person/{id}") { call ->
        val id = call.param("id")!!
        val titles = Cast.titles(id)
        val person = titles.firstOrNull()?.second ?: return@any Reply.status(404)
        Reply.json(buildJsonObject {
            put("\$type", "persondetails")
            putJsonObject("content") {
                put("id", id); put("type", "Person"); put("fullName", person.name)
                putJsonArray("roles") { titles.map { it.second.role }.distinct().forEach { add(JsonPrimitive(it)) } }
                putJsonObject("image") { put("href", person.image); put("width", 1920); put("height", 1080) }
                put("filmographyLink", link("${Backend.base}/vod/lanes/filmography/$id?offset=0"))
            }
        }.toString())
    }
    // a person's titles as a group grid (movies, series), as the cast page reads them
    any("/vod/lanes/filmography/{id}") { call ->
        val titles = Cast.titles(call.param("id")!!).map { it.first }
        Reply.json(buildJsonObject {
            put("\$type", "groupgrid")
            putJsonObject("content") {
                putJsonArray("groups") {
                    titles.groupBy { it.isSeries }.forEach { (series, assets) ->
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
}
