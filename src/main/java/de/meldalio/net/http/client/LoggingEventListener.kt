/*
 * Logs each OkHttp call lifecycle event through the shared Logger at verbose level. The companion
 * factory, which applyOptions installs when enableEvents is true, builds one listener per call.
 * Each listener is keyed by the request's OperationId tag, or else by the call's hash code. Every
 * override hands an event name, plus some details, to logEvent. logEvent prefixes the key and the
 * milliseconds elapsed since the listener was built. Nothing is written unless a verbose sink is
 * set and the logger level allows verbose.
 */
package de.meldalio.net.http.client

import de.meldalio.util.log.Logger
import dnscache.OperationId
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.HttpUrl
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy

/**
 * [EventListener] implementation that logs every call event at verbose level
 * together with the [operation] and the time elapsed since its creation.
 */
internal class LoggingEventListener(private val operation: Int) : EventListener() {

    /**
     * Fixed at construction, so each reported time is measured from when the factory built this
     * listener, not from the previous event.
     */
    private val startTime: Long = System.nanoTime()

    private fun logEvent(name: String) {
        // Resolved through the companion extension, so every entry from every listener uses the
        // same tag.
        val tag = TAG
        // Copied to a local so that the null check and the invocation use the same sink.
        val sink = Logger.verboseSink
        // With no sink set, the message string is never built.
        if (sink != null && Logger.level <= Logger.Level.VERBOSE) {
            // Integer division truncates to whole milliseconds, so 2_750_000 ns elapsed is logged
            // as 2 ms.
            val timeMs = (System.nanoTime() - startTime) / 1_000_000
            // The three trailing arguments are always null, and all event data travels in the
            // message string.
            sink(tag, "operations: $operation, $timeMs ms, event $name", null, null, null)
        }
    }

    override fun callEnd(call: Call) {
        logEvent("callEnd")
    }

    /**
     * The exception appears only through its string form, and no stack trace is passed to the
     * sink.
     */
    override fun callFailed(call: Call, ioe: IOException) {
        logEvent("callFailed, ioe: $ioe")
    }

    override fun callStart(call: Call) {
        logEvent("callStart, call: ${call.request()}")
    }

    override fun canceled(call: Call) {
        logEvent("canceled")
    }

    override fun connectEnd(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?
    ) {
        logEvent("connectEnd, inetSocketAddress: $inetSocketAddress, protocol: $protocol")
    }

    override fun connectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
        ioe: IOException
    ) {
        // Unlike connectStart and connectEnd, this event leaves the address out.
        logEvent("connectFailed, protocol: $protocol, ioe: $ioe")
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        logEvent("connectStart, inetSocketAddress: $inetSocketAddress")
    }

    override fun connectionAcquired(call: Call, connection: Connection) {
        logEvent("connectionAcquired")
    }

    override fun connectionReleased(call: Call, connection: Connection) {
        logEvent("connectionReleased")
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        logEvent("dnsEnd, domainName: $domainName, inetAddressList: $inetAddressList")
    }

    override fun dnsStart(call: Call, domainName: String) {
        logEvent("dnsStart, domainName: $domainName")
    }

    override fun proxySelectEnd(call: Call, url: HttpUrl, proxies: List<Proxy>) {
        logEvent("proxySelectEnd, proxies: $proxies")
    }

    override fun proxySelectStart(call: Call, url: HttpUrl) {
        logEvent("proxySelectStart, url: $url")
    }

    /**
     * byteCount is not logged, here or in responseBodyEnd.
     */
    override fun requestBodyEnd(call: Call, byteCount: Long) {
        logEvent("requestBodyEnd")
    }

    override fun requestBodyStart(call: Call) {
        logEvent("requestBodyStart")
    }

    override fun requestFailed(call: Call, ioe: IOException) {
        logEvent("requestFailed, ioe: $ioe")
    }

    override fun requestHeadersEnd(call: Call, request: Request) {
        logEvent("requestHeadersEnd")
    }

    override fun requestHeadersStart(call: Call) {
        logEvent("requestHeadersStart")
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        logEvent("responseBodyEnd")
    }

    override fun responseBodyStart(call: Call) {
        logEvent("responseBodyStart")
    }

    override fun responseFailed(call: Call, ioe: IOException) {
        logEvent("responseFailed, ioe: $ioe")
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        logEvent("responseHeadersEnd")
    }

    override fun responseHeadersStart(call: Call) {
        logEvent("responseHeadersStart")
    }

    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        logEvent("secureConnectEnd")
    }

    override fun secureConnectStart(call: Call) {
        logEvent("secureConnectStart")
    }

    companion object {
        /**
         * Creates a listener per call, identified by the request's [OperationId] or else by the call's hash code.
         */
        val factory: EventListener.Factory = EventListener.Factory { call ->
            LoggingEventListener(call.request().tag(OperationId::class)?.id ?: call.hashCode())
        }
    }
}
