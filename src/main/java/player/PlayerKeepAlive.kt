package player

import Gc.g_2
import Gc.j_2
import Hc.c_2
import Jc.k_2
import ad.b_2
import android.net.Uri
import app.codeid.CodeID
import de.meldalio.android.compose.player.errorHandling.PlaybackNpvrKeepAliveError
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.net.http.HttpStatusCodes
import de.meldalio.net.http.client.RestClient
import de.meldalio.rxjava.rxSource
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.reportError
import java.net.URI
import java.util.concurrent.TimeUnit

internal class PlayerKeepAlive(private val disposeObservable: g_2<Unit>) {

    private val keepAliveUris: b_2<Uri> = b_2.s1()
    private var keepAliveDisposable: c_2? = null

    /**
     * Runs from the chain built in keepAlive, so the next non-null URI subscribes afresh.
     */
    private fun clearDisposable() {
        keepAliveDisposable = null
    }

    /**
     * A null URI stops the running keep-alive and forgets it; a non-null URI starts one when none
     * is held, then passes the URI on.
     */
    fun keepAlive(keepAliveUri: Uri?) {
        when (keepAliveUri) {
            null -> {
                keepAliveDisposable?.c()
                keepAliveDisposable = null
            }
            else -> {
                // Only one subscription is held at a time; later URIs are fed into the existing
                // one instead of starting a second timer.
                if (keepAliveDisposable == null) {
                    keepAliveDisposable = keepAliveUris
                        .M()
                        .c1(KeepAliveTimer::timerFor)
                        .g1(disposeObservable)
                        .P { clearDisposable() }
                        .X0()
                }
                // Sent only after the subscription above exists.
                keepAliveUris.q(keepAliveUri)
            }
        }
    }

    private object KeepAliveTimer {
        private const val KEEP_ALIVE_INTERVAL_IN_SECONDS = 12

        /**
         * Drops the query and appends a keepalive segment, so /rec/42?t=5 becomes
         * /rec/42/keepalive, then uses the 12-second interval below.
         */
        fun timerFor(uri: Uri) =
            uri
                .buildUpon()
                .clearQuery()
                .appendPath("keepalive")
                .build()
                .toString()
                .let { keepAlivePath ->
                    g_2
                        .k0(KEEP_ALIVE_INTERVAL_IN_SECONDS.toLong(), TimeUnit.SECONDS)
                        .c1(KeepAliveRequest(keepAlivePath))
                        .y0()
                }

        private class KeepAliveRequest(private val uriString: String) :
            k_2<Long, j_2<out Unit>> {
            override fun apply(time: Long) =
                Uc.b_2.a_5.rxSource {
                    // Only 204 No Content counts as success; any other status is reported with
                    // code, name and path, then thrown.
                    RestClient.request(URI(uriString)).let { response ->
                        if (response.statusCode != HttpStatusCodes.NoContent) {
                            "${response.statusCode.code} ${response.statusCode.name}: $uriString"
                                .let { message ->
                                    SystemMonitoringEvents.reportError(
                                        PlaybackNpvrKeepAliveError(message),
                                        GlobalClassIDs.PlayerListener,
                                        CodeID(2, "keepAlive")
                                    )
                                    throw PlaybackNpvrKeepAliveError()
                                }
                        }
                    }
                }
        }
    }
}
