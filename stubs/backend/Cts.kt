package backend

/*
 * Stand-in for the operator's channel and TV service (CTS, an MPX-style feed service): the channel
 * stations feed, the channel schedule feed (each channel's listings in the asked time window), the
 * listings and programs feeds, the entitled channels, and the account's recordings (scheduled,
 * listed and deleted, held in memory while the server runs, and its series recordings), the account's
 * user lists, user profile and consumer account. Shapes as ServiceClientCTS and the
 * feed models (feeds/, de.meldalio.tv.cts.model) read them; feeds page with range=FIRST-LAST
 * (1-based).
 */

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import java.time.Instant
import java.time.ZoneId
import java.util.concurrent.ConcurrentHashMap

fun Routes.cts() {
    get("/cts/feeds/stations") { call ->
        feed(call, byChannelNumber(call).map(::stationEntry))
    }
    get("/cts/feeds/entitled") { call ->
        feed(call, Data.channels.map { channel ->
            buildJsonObject {
                putJsonArray("listings") { add(buildJsonObject { put("stationId", stationId(channel)) }) }
                put("dt\$channelNumber", channel.number)
            }
        })
    }
    get("/cts/feeds/schedules") { call ->
        val (from, to) = listingTime(call)
        feed(call, byChannelNumber(call).map { channel ->
            buildJsonObject { put("listings", JsonArray(Data.programmes(channel, from, to).map(::listing))) }
        })
    }
    get("/cts/feeds/listings") { call ->
        val (from, to) = listingTime(call)
        val programId = call.param("byProgramId")
        val listings = Data.channels.flatMap { Data.programmes(it, from, to) }
            .filter { programId == null || programId == programGuid(it) || programId == it.id }
        feed(call, listings.map(::listing))
    }
    get("/cts/feeds/programs") { call ->
        val guids = call.param("byGuid")?.split('|').orEmpty()
        feed(call, guids.mapNotNull { guid -> Data.programme(guid.substringAfterLast('/').removePrefix("program-"))?.let(::program) })
    }
    // the CTS user token for the sign-in session's access token (an anonymous one without)
    post("/cts/token") { call ->
        val body = runCatching { Json.parseToJsonElement(call.body).jsonObject }.getOrNull()
        val access = (body?.get("accessToken") as? JsonPrimitive)?.contentOrNull
        val user = access?.let { Sessions.users[it] } ?: "guest"
        val claims = buildJsonObject {
            put("iss", "${Backend.base}/cts"); put("sub", user); put("preferred_username", user)
            put("dc_cts_personaToken", "persona-$user"); put("dc_cts_personaId", "persona-$user")
            put("dc_deviceId", ((body?.get("device") as? JsonObject)?.get("id") as? JsonPrimitive)?.contentOrNull.orEmpty())
            put("dc_cts_accountId", "account-$user"); put("dc_cts_consumerId", "consumer-$user")
        }
        Reply.json(buildJsonObject { put("token", jwt(claims.toString())); put("expiresIn", 3600) }.toString())
    }
    // the account's network recordings, by listing guid (Data.programme ids)
    put("/cts/pvr/{account}/schedule-recording-for-listing/{guid}") { call ->
        val programme = Data.programme(call.param("guid")!!) ?: return@put Reply.status(404)
        val recordings = Recordings.of(call.param("account")!!)
        if (recordings.putIfAbsent(programme.id, programme) != null) Reply.status(409, "already recorded") else Reply.status(202)
    }
    delete("/cts/pvr/{account}/delete-recording-for-listing/{guid}") { call ->
        // accepted (202), as the client takes a deletion
        if (Recordings.of(call.param("account")!!).remove(call.param("guid")!!) == null) Reply.status(404) else Reply.status(202)
    }
    get("/cts/pvr/{account}/get-recordings") { call ->
        val now = System.currentTimeMillis()
        val states = call.param("byRecordingStatus")?.split('|')
        val all = Recordings.of(call.param("account")!!).values.sortedBy { it.start }.map { it to recordingState(it, now) }
            .filter { states == null || it.second in states }
        // the client pages from offset 1 (the first recording)
        val offset = call.param("offset")?.toIntOrNull() ?: 1
        val page = all.drop((offset - 1).coerceAtLeast(0)).take(call.param("limit")?.toIntOrNull() ?: all.size)
        Reply.json(buildJsonObject { put("recordings", JsonArray(page.map { (programme, state) -> recording(programme, state) })) }.toString())
    }
    // the account's series recordings, by series guid (their settings as the client sent them)
    put("/cts/pvr/{account}/schedule-recording-for-series/{guid}") { call ->
        val series = JsonObject(Json.parseToJsonElement(call.body).jsonObject + ("seriesGuid" to JsonPrimitive(call.param("guid"))))
        if (SeriesRecordings.of(call.param("account")!!).putIfAbsent(call.param("guid")!!, series) != null) Reply.status(409, "already recorded") else Reply.status(202)
    }
    delete("/cts/pvr/{account}/delete-recording-for-series/{guid}") { call ->
        if (SeriesRecordings.of(call.param("account")!!).remove(call.param("guid")!!) == null) Reply.status(404) else Reply.status(202)
    }
    get("/cts/pvr/{account}/get-scheduled-series-list") { call ->
        val offset = call.param("offset")?.toIntOrNull() ?: 0
        val series = SeriesRecordings.of(call.param("account")!!).values.drop(offset).take(call.param("limit")?.toIntOrNull() ?: Int.MAX_VALUE)
        Reply.json(JsonArray(series).toString())
    }
    get("/cts/pvr/{account}/get-npvr-info") { call ->
        val used = Recordings.of(call.param("account")!!).values.sumOf { (it.end - it.start) / 60_000 }.toInt()
        Reply.json(buildJsonObject { put("quotaAllocated", NPVR_QUOTA); put("quotaUsed", used) }.toString())
    }
    // the account's bookmarks (resume positions): set by subject, listed within percentComplete=FROM~TO
    put("/cts/bookmarks/bookmark") { call ->
        val bookmark = Json.parseToJsonElement(call.body).jsonObject
        val subject = (bookmark["subjectId"] as? JsonPrimitive)?.contentOrNull ?: return@put Reply.status(400)
        Bookmarks.of(Sessions.account(call)).put(subject, bookmark)
        Reply.status(204)
    }
    get("/cts/bookmarks/bookmarks") { call ->
        val range = call.param("percentComplete")?.split('~')?.mapNotNull { it.toIntOrNull() }
        val entries = Bookmarks.of(Sessions.account(call)).values.map { bookmark ->
            val time = (bookmark["time"] as? JsonPrimitive)?.contentOrNull?.toLongOrNull() ?: 0L
            val duration = (bookmark["duration"] as? JsonPrimitive)?.contentOrNull?.toLongOrNull()
            val percent = duration?.takeIf { it > 0 }?.let { (time * 100 / it).toInt() }
            JsonObject(bookmark + ("percentComplete" to JsonPrimitive(percent)))
        }.filter { entry ->
            val percent = (entry["percentComplete"] as? JsonPrimitive)?.contentOrNull?.toIntOrNull() ?: 0
            range == null || range.size < 2 || percent in range[0]..range[1]
        }
        Reply.json(JsonArray(entries).toString())
    }
    get("/cts/rights") { Reply.json(buildJsonObject { putJsonArray("getApplicableDistributionRightsResponse") { add(JsonPrimitive("local")) } }.toString()) }
    // the consumer account of the token's account and consumer ids: one admin persona, network recording as get-npvr-info allots it
    get("/cts/consumer-accounts/{account}/{consumer}") { call ->
        val account = call.param("account")!!
        Reply.json(buildJsonObject {
            put("id", "${Backend.base}/cts/consumer-accounts/$account/${call.param("consumer")}")
            put("name", account.removePrefix("account-"))
            putJsonArray("personas") { add(buildJsonObject { put("id", "persona-${account.removePrefix("account-")}"); put("isAdmin", true) }) }
            putJsonObject("cvpSettings") { putJsonObject("npvrSettings") { put("npvrEnabled", true); put("npvrQuota", NPVR_QUOTA) } }
        }.toString())
    }
    // the account's user lists (personal and favourite channel lists, resume information, settings such as parental control), held in memory:
    // listed by byContext and byTitle, created (PUT UserList), deleted, and their items created (PUT), updated (POST) and deleted
    get("/cts/user-profile/data/UserList") { call ->
        val context = call.param("byContext")
        val title = call.param("byTitle")
        feed(call, UserLists.of(Sessions.account(call)).filter { (context == null || it.context == context) && (title == null || it.title == title) }.map { it.json() })
    }
    put("/cts/user-profile/data/UserList") { call ->
        val body = Json.parseToJsonElement(call.body).jsonObject
        val context = body.text("context") ?: return@put Reply.status(400)
        val list = StoredUserList("${Backend.base}/cts/user-profile/data/UserList/${Sessions.next()}", context, body.text("title") ?: context)
        UserLists.of(Sessions.account(call)).add(list)
        Reply.json(list.json().toString(), 201)
    }
    delete("/cts/user-profile/data/UserList/{id}") { call ->
        val lists = UserLists.of(Sessions.account(call))
        if (!lists.removeIf { it.id.substringAfterLast('/') == call.param("id") }) Reply.status(404) else feed(call, lists.map { it.json() })
    }
    put("/cts/user-profile/data/UserListItem") { call ->
        val body = Json.parseToJsonElement(call.body).jsonObject
        val list = UserLists.of(Sessions.account(call)).find { it.id == body.text("userListId") || it.id.substringAfterLast('/') == body.text("userListId") }
            ?: return@put Reply.status(404)
        val item = UserLists.item(body, "${Backend.base}/cts/user-profile/data/UserListItem/${Sessions.next()}")
        list.items.add(item)
        Reply.json(item.toString(), 201)
    }
    post("/cts/user-profile/data/UserListItem") { call ->
        val body = Json.parseToJsonElement(call.body).jsonObject
        val list = UserLists.of(Sessions.account(call)).find { list -> list.items.any { it.text("id") == body.text("id") } } ?: return@post Reply.status(404)
        val item = UserLists.item(body, body.text("id")!!)
        list.items.replaceAll { if (it.text("id") == item.text("id")) item else it }
        Reply.json(item.toString())
    }
    delete("/cts/user-profile/data/UserListItem/{id}") { call ->
        val removed = UserLists.of(Sessions.account(call)).any { list -> list.items.removeIf { it.text("id")?.substringAfterLast('/') == call.param("id") } }
        Reply.status(if (removed) 204 else 404)
    }
    // the account's user profile, whose private data map holds the settings pages' settings (userSettings: the recording settings, as JSON text):
    // read as a feed of its one entry; PATCH with the profile's id replaces the map entries it sends
    get("/cts/user-profile/data/UserProfile") { call -> feed(call, listOf(UserProfiles.json(Sessions.account(call)))) }
    patch("/cts/user-profile/data/UserProfile") { call ->
        val account = Sessions.account(call)
        val body = Json.parseToJsonElement(call.body).jsonObject
        if (body.text("id") != UserProfiles.id(account)) return@patch Reply.status(404)
        val entries = (body["privateDataMap"] as? JsonObject).orEmpty().mapValues { (it.value as? JsonPrimitive)?.contentOrNull.orEmpty() }
        UserProfiles.of(account).putAll(entries)
        Reply.json(UserProfiles.json(account).toString())
    }
}

/** The network recording minutes each account is allotted. */
private const val NPVR_QUOTA = 6000

private fun JsonObject.text(key: String) = (this[key] as? JsonPrimitive)?.contentOrNull

/** A user list of an account: its items as the client sent them, with their ids and update times. */
class StoredUserList(val id: String, val context: String, val title: String) {
    val items: MutableList<JsonObject> = java.util.concurrent.CopyOnWriteArrayList()

    fun json() = buildJsonObject {
        put("id", id); put("context", context); put("title", title)
        put("updated", items.maxOfOrNull { it.text("updated")?.toLongOrNull() ?: 0L } ?: 0L)
        put("items", JsonArray(items))
    }
}

/** The user lists of each account, held while the server runs. */
object UserLists {
    private val accounts = ConcurrentHashMap<String, MutableList<StoredUserList>>()

    fun of(account: String): MutableList<StoredUserList> = accounts.getOrPut(account) { java.util.concurrent.CopyOnWriteArrayList() }

    /** The item fields of [body] under [id], updated now. */
    fun item(body: JsonObject, id: String) = buildJsonObject {
        put("id", id)
        listOf("aboutId", "description", "title").forEach { key -> body.text(key)?.let { put(key, it) } }
        body.text("index")?.toIntOrNull()?.let { put("index", it) }
        put("updated", System.currentTimeMillis())
    }
}

/** The private data map of each account's user profile, held while the server runs. */
object UserProfiles {
    private val accounts = ConcurrentHashMap<String, ConcurrentHashMap<String, String>>()

    fun of(account: String): ConcurrentHashMap<String, String> = accounts.getOrPut(account) { ConcurrentHashMap() }

    fun id(account: String) = "${Backend.base}/cts/user-profile/data/UserProfile/profile-$account"

    fun json(account: String) = buildJsonObject {
        put("id", id(account))
        put("privateDataMap", JsonObject(of(account).mapValues { JsonPrimitive(it.value) }))
    }
}

/** The channels that byChannelNumber names (by number, or by the channel's id as the EPG sends it), or all. */
private fun byChannelNumber(call: Call): List<Channel> {
    val value = call.param("byChannelNumber") ?: return Data.channels
    return Data.channels.filter { value == it.number.toString() || value == it.id || value == stationId(it) }
}

/** The time window of byListingTime=FROM~TO (ISO instants), or the whole data. */
private fun listingTime(call: Call): Pair<Long, Long> {
    val window = call.param("byListingTime")?.split('~') ?: return Long.MIN_VALUE to Long.MAX_VALUE
    fun time(text: String?) = text?.takeIf { it.isNotBlank() }?.let { runCatching { Instant.parse(it).toEpochMilli() }.getOrNull() }
    return (time(window.getOrNull(0)) ?: Long.MIN_VALUE) to (time(window.getOrNull(1)) ?: Long.MAX_VALUE)
}

/** One page of [entries] as range=FIRST-LAST asks (1-based, both ends in, an open end runs to the last). */
fun feed(call: Call, entries: List<JsonElement>): Reply {
    val range = call.param("range")?.split('-')
    val first = range?.getOrNull(0)?.toIntOrNull()?.coerceAtLeast(1) ?: 1
    val last = range?.getOrNull(1)?.toIntOrNull() ?: entries.size
    val page = entries.drop(first - 1).take((last - first + 1).coerceAtLeast(0))
    return Reply.json(buildJsonObject {
        put("startIndex", first)
        put("entryCount", page.size)
        put("itemsPerPage", page.size)
        put("totalResults", entries.size)
        put("entries", JsonArray(page))
    }.toString())
}

fun stationId(channel: Channel) = "${Backend.base}/cts/stations/${channel.id}"

fun programGuid(programme: Programme) = "program-${programme.id}"

/** The rights profile of the stations of channels the data marks not recordable: the manifest's profile without recording rights. */
const val NO_RECORDING_PROFILE = "noRecording"

// the channel's id is its service id, as a broadcast's details name its channel (channelId)
private fun stationEntry(channel: Channel) = buildJsonObject {
    put("id", channel.id)
    put("guid", channel.id)
    put("title", channel.title)
    put("channelNumber", channel.number)
    putJsonObject("stations") {
        putJsonObject(stationId(channel)) {
            put("guid", "${channel.id}-hd")
            put("id", stationId(channel))
            put("title", channel.title)
            put("shortTitle", channel.title)
            put("callSign", channel.title)
            putJsonObject("recordingPolicies") {}
            putJsonObject("thumbnails") {
                putJsonObject("stationLogo") { put("height", 100); put("width", 100); put("url", channel.logo) }
            }
            putJsonObject("era\$mediaPids") { put("urn:theplatform:tv:location:any", "media-${channel.id}") }
            put("dt\$quality", "HD")
            put("dt\$serviceId", channel.id)
            // network recording: its options, and the rights profile without recording where the data marks the channel not recordable
            if (channel.recordable) putJsonObject("dt\$npvrOptions") {}
            else putJsonObject("dt\$clientData") { put("specialRightsProfile", NO_RECORDING_PROFILE) }
            // time shift and instant restart within the live manifest's one-hour buffer (Player.kt's timeShiftBufferDepth)
            putJsonObject("dt\$timeshiftOptions") { put("cacheDuration", "PT1H") }
            putJsonObject("dt\$catchupOptions") { put("cacheDuration", "PT1H") }
            put("isEntitledBase", true)
        }
    }
}

fun program(programme: Programme) = buildJsonObject {
    put("id", "${Backend.base}/cts/programs/${programGuid(programme)}")
    put("guid", programGuid(programme))
    put("title", programme.title)
    put("displayGenre", programme.genre)
    put("description", programme.description)
    put("runtime", (programme.end - programme.start) / 1000.0)
    // the age rating in the scheme Program.ageRatingCode reads
    programme.ageRating?.let { putJsonArray("ratings") { add(buildJsonObject { put("rating", "$it"); put("scheme", "telekom-age-rating-2020") }) } }
    putJsonObject("thumbnails") {
        putJsonObject("preview") { put("height", 180); put("width", 320); put("url", programme.image) }
    }
}

fun listing(programme: Programme): JsonObject = buildJsonObject {
    put("id", "${Backend.base}/cts/listings/${programme.id}")
    put("guid", programme.id)
    put("displayGenre", programme.genre)
    put("startTime", programme.start)
    put("endTime", programme.end)
    put("program", program(programme))
    put("programId", "${Backend.base}/cts/programs/${programGuid(programme)}")
    put("stationId", stationId(programme.channel))
}

/** The recordings of each account, held while the server runs. */
object Recordings {
    private val accounts = ConcurrentHashMap<String, ConcurrentHashMap<String, Programme>>()

    fun of(account: String): ConcurrentHashMap<String, Programme> = accounts.getOrPut(account) { ConcurrentHashMap() }
}

private fun recordingState(programme: Programme, now: Long) = when {
    now < programme.start -> "SCHEDULED"
    now < programme.end -> "RECORDING"
    else -> "RECORDED"
}

private fun recording(programme: Programme, state: String) = buildJsonObject {
    val zone = ZoneId.systemDefault()
    fun time(millis: Long) = Instant.ofEpochMilli(millis).atZone(zone).toOffsetDateTime().toString()
    put("id", "recording-${programme.id}")
    put("recordingStatus", state)
    put("startDateTime", time(programme.start))
    put("endDateTime", time(programme.end))
    put("playbackUrl", "${Backend.base}/cts/media/local/media/${programme.id}")
    putJsonObject("listing") {
        put("id", "${Backend.base}/cts/listings/${programme.id}")
        put("guid", programme.id)
        put("startTime", time(programme.start))
        put("endTime", time(programme.end))
        put("displayGenre", programme.genre)
        put("stationId", stationId(programme.channel))
    }
    put("program", program(programme))
}

/** The series recordings of each account by series guid, held while the server runs. */
object SeriesRecordings {
    private val accounts = ConcurrentHashMap<String, ConcurrentHashMap<String, JsonObject>>()

    fun of(account: String): ConcurrentHashMap<String, JsonObject> = accounts.getOrPut(account) { ConcurrentHashMap() }
}

/** The bookmarks of each account by subject, held while the server runs. */
object Bookmarks {
    private val accounts = ConcurrentHashMap<String, ConcurrentHashMap<String, JsonObject>>()

    fun of(account: String): ConcurrentHashMap<String, JsonObject> = accounts.getOrPut(account) { ConcurrentHashMap() }
}
