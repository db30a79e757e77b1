package de.meldalio.rxjava

import app.rx.extensions.switchOnSuspend
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * @return [ObservableConnectionManager.connectionState] if a manager exists, online by default
 */
fun (ObservableConnectionManager?).connectionStateOrOnline() : Observable<ObservableConnectionManager.ConnectionState> =
  this?.connectionState ?: BehaviorSubject.createDefault(ObservableConnectionManager.ConnectionState.Online)

/**
 * A connection state stream for offline variant
 */
fun (ObservableConnectionManager?).offlineStateStream() : Observable<Boolean> =
  connectionStateOrOnline().map { it.isOffline }

/**
 * What we defined as error in case no connection to a (REST) service is given.
 */
fun Throwable.isNetworkError() = this is UnknownHostException || this is ConnectException ||
                                 this is SocketTimeoutException

/**
 * The call was interrupted (its thread or coroutine cancelled), not refused by the network.
 */
fun Throwable.isInterruption() = this is java.io.InterruptedIOException && this !is SocketTimeoutException

/**
 * Use alternate data whenever the [manager] reports offline. Without a manager the observable
 * stays unchanged. By default the alternate data never emits.
 */
fun <T: Any> Observable<T>.withAlternate(
          manager : ObservableConnectionManager?,
          alternateData : () -> Observable<T> = { Observable.never() }) =
  if (manager != null) {
    // The manager's connection state, mapped to isOffline, decides when the flow switches to
    // alternateData.
    this.switchOnSuspend(manager.offlineStateStream(),
                         alternateData = alternateData)
  } else this
