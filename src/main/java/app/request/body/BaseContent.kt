package app.request.body

/**
 * Body of a request: its bytes and the content type they are sent with.
 */
abstract class BaseContent(val contentType: String) {
    abstract fun toBytes(): ByteArray
}
