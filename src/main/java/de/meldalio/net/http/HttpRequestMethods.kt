package de.meldalio.net.http

/**
 * HTTP request methods.
 */
enum class HttpRequestMethods {
    CONNECT, GET, HEAD, DELETE, PATCH, POST, PUT, OPTIONS, TRACE, UNDEFINED
}
