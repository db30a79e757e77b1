package app.request.body

import java.net.URLEncoder

/**
 * Name/value pairs sent as application/x-www-form-urlencoded.
 */
class FormUrlEncodedContent(val params: List<Pair<String, String>>) : BaseContent("application/x-www-form-urlencoded") {
    override fun toBytes(): ByteArray =
        params.joinToString("&") { (name, value) ->
            URLEncoder.encode(name, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8")
        }.toByteArray(Charsets.UTF_8)
}
