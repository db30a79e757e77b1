package signing

/**
 * The watermark blobs bundled with the app, each under its id.
 */
object BlobConfig {
    class Blob(val id: String, val data: ByteArray)
}
