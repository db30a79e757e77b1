/*
 * Polls a keepalive endpoint derived from the current URI every 12 seconds while a non-null URI is
 * set. keepAlive pushes URIs into a subject that one lazily created chain listens to. A new URI
 * cancels the old timer and starts a fresh one, and null disposes the whole chain. The chain also
 * ends when disposeObservable emits, and it is built again on the next non-null URI. A response
 * other than 204, or a failed request, stops polling for that URI.
 */
package player

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.subjects.PublishSubject
import android.net.Uri
import app.codeid.CodeID
import de.meldalio.android.compose.player.errorHandling.PlaybackNpvrKeepAliveError
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.net.http.HttpStatusCodes
import de.meldalio.net.http.client.RestClient
import de.meldalio.rxjava.fromSuspend
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.reportError
import java.net.URI
import java.util.concurrent.TimeUnit

internal class PlayerKeepAlive(private val disposeObservable: Observable<Unit>) {

    /**
     * A PublishSubject does not replay to late subscribers, so the chain must be subscribed before
     * onNext is called.
     */
    private val keepAliveUris: PublishSubject<Uri> = PublishSubject.create()
    /**
     * Non-null exactly while a chain is subscribed; it is the guard that keeps keepAlive from
     * building a second chain.
     */
    private var keepAliveDisposable: Disposable? = null

    /**
     * Runs from doFinally, so after disposeObservable fires or the chain fails, the next non-null
     * URI builds a new chain.
     */
    private fun clearDisposable() {
        keepAliveDisposable = null
    }

    fun keepAlive(keepAliveUri: Uri?) {
        when (keepAliveUri) {
            null -> {
                keepAliveDisposable?.dispose()
                keepAliveDisposable = null
            }
            else -> {
                if (keepAliveDisposable == null) {
                    keepAliveDisposable = keepAliveUris
                        .distinctUntilChanged()
                        .switchMap(KeepAliveTimer::timerFor)
                        .takeUntil(disposeObservable)
                        .doFinally { clearDisposable() }
                        .subscribe()
                }
                // A repeat of the current URI is dropped by distinctUntilChanged, so its timer
                // keeps its phase and does not restart.
                keepAliveUris.onNext(keepAliveUri)
            }
        }
    }

    private object KeepAliveTimer {
        private const val KEEP_ALIVE_INTERVAL_IN_SECONDS = 12

        /**
         * The query is dropped and "keepalive" is appended as a path segment, for example a/b?x=1
         * becomes a/b/keepalive. The first request goes out 12 seconds after the URI arrives.
         * onErrorComplete ends only this URI's timer quietly, and the outer chain keeps waiting
         * for a different URI.
         */
        fun timerFor(uri: Uri) =
            uri
                .buildUpon()
                .clearQuery()
                .appendPath("keepalive")
                .build()
                .toString()
                .let { keepAlivePath ->
                    Observable
                        .interval(KEEP_ALIVE_INTERVAL_IN_SECONDS.toLong(), TimeUnit.SECONDS)
                        .switchMap(KeepAliveRequest(keepAlivePath))
                        .onErrorComplete()
                }

        /**
         * A request still running when the next tick comes is cancelled by the switchMap in
         * timerFor.
         */
        private class KeepAliveRequest(private val uriString: String) :
            Function<Long, ObservableSource<out Unit>> {
            override fun apply(time: Long) =
                Observables.fromSuspend {
                    // Only 204 No Content counts as success. Any other status is reported with its
                    // code, name and path, and the throw then ends this URI's polling.
                    RestClient.execute(URI(uriString)).let { response ->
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
