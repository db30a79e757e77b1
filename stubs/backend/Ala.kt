package backend

/*
 * Stand-in for the operator's PIN service (ALA, the manifest's x2ala): POST /ala/setAla checks a
 * new user PIN (action "validatepw") and stores it (action "updatepw") for the user whose token the
 * X-Authtoken header carries. A PIN must be four digits and differ from the stored one. PINs are
 * held in memory while the server runs; the consent sync ("synccmp") is not served.
 */

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.util.concurrent.ConcurrentHashMap

/** The user PIN of each user, once set. */
val userPins = ConcurrentHashMap<String, String>()

fun Routes.ala() {
    post("/ala/setAla") { call ->
        val user = call.header("X-Authtoken")?.let { Sessions.users[it] } ?: return@post Reply.status(401)
        val request = Json.parseToJsonElement(call.body).jsonObject
        val action = request["action"]?.jsonPrimitive?.content
        val pin = request["value"]?.jsonPrimitive?.content.orEmpty()
        if (action != "validatepw" && action != "updatepw") return@post Reply.status(400, "unknown action")
        // the results of PinVerificationResult: 0 okay, 1 the current PIN, 3 the wrong format
        val result = when {
            !pin.matches(Regex("\\d{4}")) -> 3
            pin == userPins[user] -> 1
            else -> 0
        }
        if (action == "updatepw" && result == 0) userPins[user] = pin
        Reply.json("""{"messageContent":{"action":"$action","result":$result}}""", status = if (result == 0) 200 else 400)
    }
}
