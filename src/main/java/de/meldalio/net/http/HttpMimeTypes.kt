package de.meldalio.net.http

/**
 * MIME types the client tells binary bodies by.
 */
enum class HttpMimeTypes(val value: String) {
    Image_General("image/"),
    Application_OctetStream("application/octet-stream"),
    Application_AndroidPackage("application/vnd.android.package-archive"),
    Binary_OctetStream("binary/octet-stream")
}
