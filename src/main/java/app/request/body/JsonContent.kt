package app.request.body

/**
 * A JSON text sent as UTF-8.
 */
open class JsonContent(val data: String, contentType: String = "application/json; charset=utf-8") : BaseContent(contentType) {
    override fun toBytes(): ByteArray = data.toByteArray(Charsets.UTF_8)
}
