package de.meldalio.net.http.client

import de.meldalio.util.log.Logger
import dnscache.OperationTag
import mf.e_2
import mf.j_2
import mf.r_2
import mf.t_2
import okhttp3.HttpUrl
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy

/**
 * [r_2] implementation that logs every call event at verbose level
 * together with the [operation] and the time elapsed since its creation.
 */
internal class LoggingEventListener(private val operation: Int) : r_2() {

    /**
     * This is captured when the listener is constructed. The factory creates one listener per
     * call, so elapsed times are measured from that point. nanoTime is monotonic and does not jump
     * with wall-clock changes.
     */
    private val startTime: Long = System.nanoTime()

    /**
     * The final message is built only when a sink exists and the level allows verbose output. The
     * event strings passed in by callers are built regardless.
     */
    private fun logEvent(name: String) {
        val tag = TAG
        val sink = Logger.verboseSink
        // With no sink, or a level above VERBOSE, the event is dropped without output.
        if (sink != null && Logger.LOG_LEVEL <= Logger.Level.VERBOSE) {
            // Integer division truncates, so 2_999_999 ns elapsed is logged as 2 ms.
            val timeMs = (System.nanoTime() - startTime) / 1_000_000
            sink.log(tag, "operations: $operation, $timeMs ms, event $name", null, null, null)
        }
    }

    override fun callEnd(call: e_2) {
        logEvent("callEnd")
    }

    /**
     * The exception is logged through its toString, which gives its class and message.
     */
    override fun callFailed(call: e_2, ioe: IOException) {
        logEvent("callFailed, ioe: $ioe")
    }

    override fun callStart(call: e_2) {
        logEvent("callStart, call: ${call.l()}")
    }

    override fun canceled(call: e_2) {
        logEvent("canceled")
    }

    override fun connectEnd(
        call: e_2,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?
    ) {
        // protocol may be null, and then it prints as "null".
        logEvent("connectEnd, inetSocketAddress: $inetSocketAddress, protocol: $protocol")
    }

    override fun connectFailed(
        call: e_2,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
        ioe: IOException
    ) {
        logEvent("connectFailed, protocol: $protocol, ioe: $ioe")
    }

    override fun connectStart(call: e_2, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        logEvent("connectStart, inetSocketAddress: $inetSocketAddress")
    }

    override fun connectionAcquired(call: e_2, connection: j_2) {
        logEvent("connectionAcquired")
    }

    override fun connectionReleased(call: e_2, connection: j_2) {
        logEvent("connectionReleased")
    }

    override fun dnsEnd(call: e_2, domainName: String, inetAddressList: List<InetAddress>) {
        logEvent("dnsEnd, domainName: $domainName, inetAddressList: $inetAddressList")
    }

    override fun dnsStart(call: e_2, domainName: String) {
        logEvent("dnsStart, domainName: $domainName")
    }

    override fun proxySelectEnd(call: e_2, url: HttpUrl, proxies: List<Proxy>) {
        logEvent("proxySelectEnd, proxies: $proxies")
    }

    override fun proxySelectStart(call: e_2, url: HttpUrl) {
        logEvent("proxySelectStart, url: $url")
    }

    override fun requestBodyEnd(call: e_2, byteCount: Long) {
        logEvent("requestBodyEnd")
    }

    override fun requestBodyStart(call: e_2) {
        logEvent("requestBodyStart")
    }

    override fun requestFailed(call: e_2, ioe: IOException) {
        logEvent("requestFailed, ioe: $ioe")
    }

    override fun requestHeadersEnd(call: e_2, request: Request) {
        logEvent("requestHeadersEnd")
    }

    override fun requestHeadersStart(call: e_2) {
        logEvent("requestHeadersStart")
    }

    override fun responseBodyEnd(call: e_2, byteCount: Long) {
        logEvent("responseBodyEnd")
    }

    override fun responseBodyStart(call: e_2) {
        logEvent("responseBodyStart")
    }

    override fun responseFailed(call: e_2, ioe: IOException) {
        logEvent("responseFailed, ioe: $ioe")
    }

    override fun responseHeadersEnd(call: e_2, response: Response) {
        logEvent("responseHeadersEnd")
    }

    override fun responseHeadersStart(call: e_2) {
        logEvent("responseHeadersStart")
    }

    override fun secureConnectEnd(call: e_2, handshake: t_2?) {
        logEvent("secureConnectEnd")
    }

    override fun secureConnectStart(call: e_2) {
        logEvent("secureConnectStart")
    }

    /**
     * The hash-code fallback still gives each log line an id when the request carries no
     * OperationTag, but that id is not guaranteed to be unique across calls.
     */
    companion object {
        /**
         * Creates a listener per call, identified by the request's [OperationTag] or else by the call's hash code.
         */
        val factory: r_2.c_2 = r_2.c_2 { call ->
            LoggingEventListener(call.l().j(OperationTag::class)?.operation ?: call.hashCode())
        }
    }
}
