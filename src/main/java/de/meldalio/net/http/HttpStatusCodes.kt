package de.meldalio.net.http

/**
 * HTTP status codes; a code the list doesn't hold maps to [Unknown].
 */
enum class HttpStatusCodes(val code: Int) {
    Unknown(-1),

    Continue(100),
    SwitchingProtocols(101),

    OK(200),
    Created(201),
    Accepted(202),
    NonAuthoritativeInformation(203),
    NoContent(204),
    ResetContent(205),
    PartialContent(206),

    MultipleChoices(300),
    MovedPermanently(301),
    Found(302),
    SeeOther(303),
    NotModified(304),
    TemporaryRedirect(307),
    PermanentRedirect(308),

    BadRequest(400),
    Unauthorized(401),
    PaymentRequired(402),
    Forbidden(403),
    NotFound(404),
    MethodNotAllowed(405),
    NotAcceptable(406),
    RequestTimeout(408),
    Conflict(409),
    Gone(410),
    PreconditionFailed(412),
    UnsupportedMediaType(415),
    UnprocessableEntity(422),
    TooManyRequests(429),

    InternalServerError(500),
    NotImplemented(501),
    BadGateway(502),
    ServiceUnavailable(503),
    GatewayTimeout(504);

    companion object {
        fun fromCode(code: Int): HttpStatusCodes = entries.firstOrNull { it.code == code } ?: Unknown
    }
}
