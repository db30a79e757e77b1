/*
 * Tracks whether the network is reachable and lets Rx streams wait for reachability before
 * retrying. A failing stream calls observeVersion, which marks the state Unknown and launches one
 * background probe that cycles through the configured online checks, publishing Offline after each
 * fully failed round. When the probe ends, by success or otherwise, the state returns to Online.
 * Consumers see the state through connectionState with consecutive duplicates removed, and the
 * retry operators resubscribe to the source once Online arrives. The subject and the job field are
 * changed while holding the manager's monitor.
 */
package de.meldalio.rxjava

import app.config.model.OnlineCheck
import app.coroutines.launchOnBackground
import app.rx.extensions.retryWithTimer
import de.meldalio.net.http.HttpStatusCodes
import de.meldalio.net.http.client.RestClient
import de.meldalio.util.log.Logger
import dnscache.RestClientOptions
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import meta.info.cache.MetaInfoVersion
import meta.info.cache.ServiceResult
import java.net.URI
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

class ObservableConnectionManager(
    private val onlineChecks: List<OnlineCheck> ) {

    enum class ConnectionState {
        Unknown,
        Online,
        Offline
        ;

        val isOnline get() = this == Online
        val isOffline get() = this == Offline
    }

    private var offlineJob: Job? = null
    /**
     * Starts as Online so subscribers and waiters see a reachable network until a probe begins; as
     * a BehaviorSubject it gives each new subscriber the latest state first.
     */
    private val connectionStateSubject: BehaviorSubject<ConnectionState> = BehaviorSubject.createDefault(ConnectionState.Online)
    private var currentVersion: MetaInfoVersion = MetaInfoVersion.zero()

    /**
     * Shared by the public state stream and the waiters in observeVersion, so repeated Offline
     * emissions from successive failed rounds reach them only once.
     */
    private val distinctConnectionState = connectionStateSubject.distinctUntilChanged()
    val connectionState: Observable<ConnectionState> get() = distinctConnectionState

    /**
     * Starts at most one probe job at a time. Every caller, including one with an older version,
     * gets a stream that emits Unit once the state becomes Online, then completes.
     */
    private fun observeVersion(version: MetaInfoVersion) = synchronized(this) {
        if (version >= currentVersion) {
            currentVersion = version
            // An existing job means a probe is already running, so the caller only waits on the
            // same transition to Online.
            if (offlineJob == null) {
                // Emitting Unknown first keeps a stream returned below from completing on the
                // current Online value and retrying before the probe has run.
                connectionStateSubject.onNext(ConnectionState.Unknown)
                offlineJob = launchOnBackground {
                    try {
                        checkOnline(connectionStateSubject, onlineChecks)
                        // short pause before reporting online again
                        delay(250)
                    }
                    finally {
                        // Runs on success, failure or cancellation of the probe, so the job slot
                        // is freed and waiters are released in every case; the lock keeps this
                        // step atomic with a concurrent observeVersion call.
                        synchronized(this@ObservableConnectionManager) {
                            offlineJob = null
                            connectionStateSubject.onNext(ConnectionState.Online)
                        }
                    }
                }
            }
        }
        // Built fresh on each call; because it reads the replayed latest state on subscription, a
        // caller arriving after the probe has finished gets Unit immediately.
        distinctConnectionState.filter { it.isOnline }.map { Unit }.take(1)
    }

    companion object {

        private val defaultConfig = RestClientOptions(
            connectTimeout = 5.seconds,
            readTimeout = 5.seconds)
        private val checkRetryDelay = 500.milliseconds
        /**
         * Keeps each check one second under the larger client timeout: with both at 5 seconds this
         * gives 4 seconds, so withTimeout fires before the client's own timeout.
         */
        private val checkTimeout = maxOf(defaultConfig.connectTimeout ?: Duration.ZERO, defaultConfig.readTimeout ?: Duration.ZERO) - 1.seconds

        /**
         * Returns only when a check gets one of the success status codes listed below; otherwise
         * it keeps looping.
         */
        private suspend fun checkOnline(connectionStateSubject: BehaviorSubject<ConnectionState>, onlineChecks: List<OnlineCheck>){
            while (true) {
                for (onlineCheck in onlineChecks) {
                    try {
                        val response = withTimeout(checkTimeout) {
                            val uri = URI(onlineCheck.url)
                            // Type "options" sends a request without a body; any other type goes
                            // through the regular execute call.
                            when (onlineCheck.type) {
                                "options" ->
                                    RestClient.executeWithoutBody(
                                        action = uri,
                                        options = defaultConfig)
                                else -> RestClient.execute(
                                    action = uri,
                                    options = defaultConfig)
                            }
                        }
                        // Any status not in this list, such as a redirect or an error code, falls
                        // through to the delay and the next check.
                        if (response.statusCode in listOf(
                                HttpStatusCodes.OK,
                                HttpStatusCodes.Created,
                                HttpStatusCodes.Accepted,
                                HttpStatusCodes.NonAuthoritativeInformation,
                                HttpStatusCodes.NoContent))
                            return
                    }
                    catch(ex: Throwable) {
                        // A timeout from withTimeout also lands here, so it is handled like any
                        // other failed check and only logged.
                        val tag = connectionTag
                        val sink = Logger.sink
                        if (sink != null && Logger.level <= Logger.Level.DEBUG)
                            sink(tag, "checkOnline exception: $ex", null, null, null)
                    }
                    // Waits 500 ms after every unsuccessful check, including the last one of a
                    // round, before the next attempt.
                    delay(checkRetryDelay)
                }
                // no check succeeded in this round
                connectionStateSubject.onNext(ConnectionState.Offline)
            }
        }

        /** The call form most callers use: [observable] retried once [manager] is online again. */
        @JvmName("retryObservableWhenOffline")
        fun <Data, T: ServiceResult<Data>> retryWhenOffline(observable: Observable<T>, manager: ObservableConnectionManager?) =
            observable.retryWhenOffline(manager)

        /**
         * Each upstream error is logged; a network error with a manager present waits for the next
         * Online and resubscribes, while any other error, or a null manager, ends the stream with
         * that error.
         */
        fun <Data, T: ServiceResult<Data>> Observable<T>.retryWhenOffline(manager: ObservableConnectionManager?) =
            retryWhen {
                it.flatMap { ex ->
                    val tag = this@Companion.connectionTag
                    val sink = Logger.sink
                    if (sink != null && Logger.level <= Logger.Level.DEBUG)
                        sink(tag, "retryOffline exception: $ex", null, null, null)
                    if (manager == null) Observable.error<Unit>(ex)
                    else when {
                        ex.isNetworkError() -> manager.observeVersion(MetaInfoVersion.zero())
                        else -> Observable.error(ex)
                    }
                }
            }

        /** [retryWhenOffline] under the name the SAM login chain calls it by. */
        fun <Data, T: ServiceResult<Data>> Observable<T>.observeVersionFor(manager: ObservableConnectionManager?) =
            retryWhenOffline(manager)

        fun <Data, T: ServiceResult<Data>> Observable<T>.retryOnOffline(
            manager: ObservableConnectionManager?,
            tag: String) =
            retryWithTimer(tag) { ex, timer ->
                if (manager == null) Observable.error<Pair<Unit, Long>>(ex)
                else when {
                    // Zipping makes the retry wait until both the Online signal and the timer have
                    // emitted; take(1) on the Online side limits this to one pair.
                    ex.isNetworkError() -> Observables.zip(manager.observeVersion(MetaInfoVersion.zero()), timer)
                    else -> Observable.error<Pair<Unit, Long>>(ex)
                }
            }
    }
}
