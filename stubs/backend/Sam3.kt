package backend

/*
 * Stand-in for the operator's sign-in service (SAM3, an OpenID service), which is not rebuilt: its
 * well-known configuration, a token endpoint that issues a session for the user name and password
 * it is sent (an empty password is refused; the password is kept as the user's), refresh tokens of
 * the sessions it issued, the user info of a session, the back-channel login (a login code the user
 * confirms at the remote login address with a user name and password, polled by the box, and the
 * QR code of that address with the code filled in, which the box shows), and the
 * password check of a signed-in user against the password given at sign-in. A parental PIN sent to
 * it is refused. Sessions are held in memory while the server runs.
 */

import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

object Sessions {
    /** The user of each access, id and refresh token issued. */
    val users = ConcurrentHashMap<String, String>()
    /** The back-channel requests: request id to its login code and, once confirmed, its user. */
    val codes = ConcurrentHashMap<String, Pair<String, String?>>()
    /** The password each user signed in with. */
    val passwords = ConcurrentHashMap<String, String>()
    private val count = AtomicInteger()

    fun next() = count.incrementAndGet()

    /** The account that the CTS token in the Authorization header of [call] names (Basic or Bearer), or "guest". */
    fun account(call: Call): String {
        val credentials = call.header("Authorization")?.substringAfter(' ') ?: return "guest"
        val text = runCatching { Base64.getDecoder().decode(credentials).decodeToString() }.getOrDefault(credentials)
        return Regex("account-[^:\"]+").find(text)?.value ?: "guest"
    }

    /** The user of the bearer token of [call], if it is one this server issued. */
    fun user(call: Call) = call.header("Authorization")?.substringAfter(' ')?.let { users[it] }
}

fun Routes.sam3() {
    get("/sam3") {
        Reply.json(buildJsonObject {
            put("issuer", "${Backend.base}/sam3")
            put("authorization_endpoint", "${Backend.base}/sam3/authorize")
            put("backchannel_auth_start", "${Backend.base}/sam3/bc-auth")
            put("token_endpoint", "${Backend.base}/sam3/token")
            put("userinfo_endpoint", "${Backend.base}/sam3/userinfo")
        }.toString())
    }
    post("/sam3/token") { call -> token(call) }
    get("/sam3/userinfo") { call ->
        val user = Sessions.user(call) ?: return@get Reply.status(401)
        Reply.json(buildJsonObject {
            put("sub", "user-$user")
            put("urn:telekom.com:displayname", user)
            put("urn:telekom.com:kdnr", "${user.hashCode().toUInt()}")
            put("urn:telekom.com.feature:/feature/FTV/ftv-allowed", true)
            put("urn:telekom.com.feature:/feature/FTV/customer-active", true)
            put("urn:telekom.com.feature:/feature/ngtv/ngtv-allowed", true)
        }.toString())
    }
    post("/sam3/bc-auth") {
        val id = "req-${Sessions.next()}"
        val code = (100000 + (id.hashCode() and 0x7fffffff) % 900000).toString()
        Sessions.codes[id] = code to null
        Reply.json(buildJsonObject {
            put("initial_login_code", code); put("auth_req_id", id); put("auth_req_sec", "sec-$id")
            put("expires_in", 600); put("interval", 2)
        }.toString())
    }
    // the login code's confirmation, where the user signs in on another device: the page, and its form
    get("/sam3/remote-login") { call -> Reply.text("Sign in with the code your TV shows${call.param("code")?.let { " ($it)" }.orEmpty()}: POST code, username and password here.") }
    post("/sam3/remote-login") { call ->
        val fields = call.query + call.form
        val code = fields["code"]?.firstOrNull()
        val user = fields["username"]?.firstOrNull().orEmpty()
        val request = Sessions.codes.entries.firstOrNull { it.value.first == code }
        if (request == null || user.isBlank() || fields["password"]?.firstOrNull().isNullOrEmpty()) return@post Reply.status(400, "refused")
        Sessions.codes[request.key] = request.value.first to user
        Sessions.passwords[user] = fields["password"]!!.first()
        Reply.status(200, "signed in")
    }
    // the login QR code of an issued code, which the box fetches with PUT (RestClient.execute): an SVG
    // whose rects (a white ground, then each dark module) draw the QR code of the page above for the code
    put("/sam3/remote-login") { call ->
        val code = call.param("code")?.takeIf { code -> Sessions.codes.values.any { it.first == code } } ?: return@put Reply.status(404, "unknown code")
        val qr = QRCodeWriter().encode("${Backend.base}/sam3/remote-login?code=$code", BarcodeFormat.QR_CODE, 0, 0)
        val rects = (0 until qr.height).flatMap { y -> (0 until qr.width).filter { x -> qr[x, y] }.map { x -> rect(x, y, 1, 1, "#000000") } }
        Reply(200, "image/svg+xml", """<svg xmlns="http://www.w3.org/2000/svg" width="${qr.width}" height="${qr.height}">${rect(0, 0, qr.width, qr.height, "#ffffff")}${rects.joinToString("")}</svg>""".encodeToByteArray())
    }
}

private fun rect(x: Int, y: Int, width: Int, height: Int, fill: String) = """<rect x="$x" y="$y" width="$width" height="$height" fill="$fill"/>"""

private fun refused(description: String) =
    Reply.json(buildJsonObject { put("error", "invalid_grant"); put("error_description", description) }.toString(), status = 400)

private fun token(call: Call): Reply {
    val form = call.form.mapValues { it.value.first() }
    val user = when (form["grant_type"]) {
        "password" -> form["username"]?.takeIf { it.isNotBlank() && !form["password"].isNullOrEmpty() }
            ?.also { Sessions.passwords[it] = form["password"]!! } ?: return refused("Invalid username or password")
        "refresh_token" -> Sessions.users[form["refresh_token"]] ?: return refused("Invalid refresh_token")
        "urn:telekom:grant-type:password-check:refresh-token" ->
            Sessions.users[form["refresh_token"]]?.takeIf { form["password"] == Sessions.passwords[it] } ?: return refused("Invalid username or password")
        "urn:telekom:com:grant-type:remote-login" -> {
            val request = Sessions.codes[form["auth_req_id"]] ?: return refused("Invalid auth_req_id")
            request.second ?: return Reply.status(202)
        }
        "urn:telekom:com:grant-type:pin" -> return refused("Invalid pin;0")
        else -> return refused("unsupported grant type")
    }
    val n = Sessions.next()
    val access = "at-$n"
    val refresh = "rt-$n"
    val id = jwt(buildJsonObject { put("sub", "user-$user"); put("preferred_username", user); put("iss", "${Backend.base}/sam3") }.toString())
    listOf(access, refresh, id).forEach { Sessions.users[it] = user }
    return Reply.json(buildJsonObject {
        put("access_token", access); put("expires_in", 3600); put("id_token", id); put("refresh_token", refresh)
        put("scope", form["scope"] ?: "openid"); put("token_type", "Bearer")
    }.toString())
}

/** An unsigned JSON web token of [claims]. */
fun jwt(claims: String): String {
    val encoder = Base64.getEncoder()
    return encoder.encodeToString("""{"alg":"none"}""".toByteArray()) + "." + encoder.encodeToString(claims.toByteArray()) + ".local"
}
