package de.meldalio.net.http

/**
 * The HTTP status codes the clients and errors name, each with its numeric code; a code the list
 * doesn't hold maps to [Unknown].
 */
enum class HttpStatusCodes(val code: Int) {
    Unknown(-1),
    OK(200),
    Created(201),
    Accepted(202),
    NonAuthoritativeInformation(203),
    NoContent(204),
    MovedPermanently(301),
    Found(302),
    NotModified(304),
    BadRequest(400),
    Unauthorized(401),
    Forbidden(403),
    NotFound(404),
    RequestTimeout(408),
    Conflict(409),
    TooManyRequests(429),
    BadGateway(502),
    ServiceUnavailable(503),
    GatewayTimeout(504);

    companion object {
        fun fromCode(code: Int): HttpStatusCodes = entries.firstOrNull { it.code == code } ?: Unknown
    }
}
