/*
 * Holds the exact text of standard and service-specific HTTP header names, and parses the Expires
 * and Retry-After headers from a header map. Each constant's value is the key looked up in the
 * map, so whether case matters depends on the map passed in. Both parsers read only the first
 * value of their header and return null when the map, the header or a usable value is missing.
 */
package de.meldalio.net.http

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * HTTP Header definitions.
 */
enum class HttpHeaders(val value: String) {

    // Standard declarations

    AIM("A-IM"),

    Accept("Accept"),
    AcceptAdditions("Accept-Additions"),
    AcceptCharset("Accept-Charset"),
    AcceptEncoding("Accept-Encoding"),
    AcceptFeatures("Accept-Features"),
    AcceptLanguage("Accept-Language"),
    AcceptPatch("Accept-Patch"),
    AcceptRanges("Accept-Ranges"),

    Age("Age"),

    Allow("Allow"),
    Alternates("Alternates"),
    ApplyToRedirectRef("Apply-To-Redirect-Ref"),
    AuthenticationInfo("Authentication-Info"),
    Authorization("Authorization"),

    CExt("C-Ext"),
    CMan("C-Man"),
    COpt("C-Opt"),
    CPEP("C-PEP"),
    CPEPInfo("C-PEP-Info"),

    /**
     * This value is the key that HttpCacheDirectives.parseMaxAge reads.
     */
    CacheControl("Cache-Control"),

    Connection("Connection"),

    ContentDisposition("Content-Disposition"),
    ContentEncoding("Content-Encoding"),
    ContentID("Content-ID"),
    ContentLanguage("Content-Language"),
    ContentLength("Content-Length"),
    ContentLocation("Content-Location"),
    ContentMD5("Content-MD5"),
    ContentRange("Content-Range"),
    ContentScriptType("Content-Script-Type"),
    ContentStyleType("Content-Style-Type"),
    ContentType("Content-Type"),
    ContentVersion("Content-Version"),

    Cookie("Cookie"),

    DASL("DASL"),
    DAV("DAV"),

    /**
     * This entry shadows java.util.Date inside the enum, which is why parseExpires spells out
     * java.util.Date in full.
     */
    Date("Date"),

    DefaultStyle("Default-Style"),
    DeltaBase("Delta-Base"),
    Depth("Depth"),
    DerivedFrom("Derived-From"),
    Destination("Destination"),
    DifferentialID("Differential-ID"),
    Digest("Digest"),

    ETag("ETag"),
    Expect("Expect"),
    Expires("Expires"),
    Ext("Ext"),

    From("From"),
    GetProfile("GetProfile"),
    Host("Host"),

    IM("IM"),
    If("If"),
    IfMatch("If-Match"),
    IfModifiedSince("If-Modified-Since"),
    IfNoneMatch("If-None-Match"),
    IfRange("If-Range"),
    IfScheduleTagMatch("If-Schedule-Tag-Match"),
    IfUnmodifiedSince("If-Unmodified-Since"),

    KeepAlive("Keep-Alive"),

    Label("Label"),
    LastModified("Last-Modified"),
    Link("Link"),
    Location("Location"),
    LockToken("Lock-Token"),

    Man("Man"),
    MaxForwards("Max-Forwards"),
    Meter("Meter"),
    MIMEVersion("MIME-Version"),

    Negotiate("Negotiate"),

    Opt("Opt"),
    OrderingType("Ordering-Type"),
    Origin("Origin"),
    Overwrite("Overwrite"),

    P3P("P3P"),
    PEP("PEP"),
    PICSLabel("PICS-Label"),
    PepInfo("Pep-Info"),
    Position("Position"),
    Pragma("Pragma"),
    ProfileObject("ProfileObject"),
    Protocol("Protocol"),
    ProtocolInfo("Protocol-Info"),
    ProtocolQuery("Protocol-Query"),
    ProtocolRequest("Protocol-Request"),
    ProxyAuthenticate("Proxy-Authenticate"),
    ProxyAuthenticationInfo("Proxy-Authentication-Info"),
    ProxyAuthorization("Proxy-Authorization"),
    ProxyFeatures("Proxy-Features"),
    ProxyInstruction("Proxy-Instruction"),
    Public("Public"),

    Range("Range"),
    RedirectRef("Redirect-Ref"),
    Referer("Referer"),
    RetryAfter("Retry-After"),

    Safe("Safe"),
    ScheduleReply("Schedule-Reply"),
    ScheduleTag("Schedule-Tag"),
    SecWebSocketAccept("Sec-WebSocket-Accept"),
    SecWebSocketExtensions("Sec-WebSocket-Extensions"),
    SecWebSocketKey("Sec-WebSocket-Key"),
    SecWebSocketProtocol("Sec-WebSocket-Protocol"),
    SecWebSocketVersion("Sec-WebSocket-Version"),
    SecurityScheme("Security-Scheme"),
    Server("Server"),
    SetCookie("Set-Cookie"),
    SetProfile("SetProfile"),
    SLUG("SLUG"),
    SoapAction("SoapAction"),
    StatusURI("Status-URI"),
    SurrogateCapability("Surrogate-Capability"),
    SurrogateControl("Surrogate-Control"),

    TCN("TCN"),
    TE("TE"),
    Timeout("Timeout"),
    Trailer("Trailer"),
    TransferEncoding("Transfer-Encoding"),

    URI("URI"),
    Upgrade("Upgrade"),
    UserAgent("User-Agent"),

    VariantVary("Variant-Vary"),
    Vary("Vary"),
    Via("Via"),

    WWWAuthenticate("WWW-Authenticate"),
    WantDigest("Want-Digest"),
    Warning("Warning"),

    /**
     * From here on the Kotlin names do not always match the header text; for example,
     * DtDeviceAuthorization sends X-Device-Authorization.
     */
    DtDeviceAuthorization("X-Device-Authorization"),
    DtMpxAuthPassThrough("X-MPX-Authorization"),
    DtStbSerialNumber("X-STBSerialNumber"),

    /**
     * These use the DT- prefix while XDtCallId and XDtSessionId use X-DT-, so the four entries are
     * four different header keys.
     */
    DtCallId("DT-Call-ID"),
    DtSessionId("DT-Session-ID"),

    XDtAuthentication("X-Authentication"),
    XDtAuthToken("X-Authtoken"),
    XDtCallId("X-DT-Call-ID"),
    XDtSessionId("X-DT-Session-ID"),

    XDtDeviceModel("X-DeviceModel"),
    XDtApiKey("X-API-Key"),
    XDtCountryCode("X-CountryCode"),
    XDtTokenScope("X-TokenScope"),

    /**
     * This is the only all-lower-case value, so a case-sensitive map matches only that exact
     * spelling.
     */
    XRequestId("x-request-id"),
    ;

    companion object {

        /**
         * Takes the first Expires value, returns null for values of two characters or fewer such
         * as 0 or -1, and parses the rest as an RFC 1123 date of the form Day, DD Mon YYYY
         * HH:MM:SS GMT. The parsed zone is kept, so the resulting instant does not depend on the
         * device's time zone.
         */
        fun parseExpires(headers: Map<String, List<String>>?): java.util.Date? =
            headers?.get(Expires.value)?.firstOrNull()
                ?.takeIf { expiresHeader -> expiresHeader.length > 2 }?.let { expiresValue ->
                    ZonedDateTime.parse(expiresValue, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant()
                }?.let { instant ->
                    java.util.Date.from(instant)
                }

        /**
         * Only the delay-seconds form is handled: 120 gives a 120-second Duration, while an
         * HTTP-date or any other non-numeric text fails toLongOrNull and gives null.
         */
        fun parseRetryAfter(headers: Map<String, List<String>>?): Duration? =
            headers?.get(RetryAfter.value)?.firstOrNull()?.let { retryAfterValue ->
                retryAfterValue.toLongOrNull()?.toDuration(DurationUnit.SECONDS)
            }
    }
}
