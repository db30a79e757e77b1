/*
 * Wraps the observable from a supplier with cache logging and offline retry bound to the session's
 * connection manager.
 */
package de.meldalio.tv.cts.backend

import de.meldalio.rxjava.ObservableConnectionManager
import io.reactivex.rxjava3.core.Observable
import meta.info.cache.ServiceResult

class ConnectedObservableSupplier<D, T : ServiceResult<D>>(
    private val supplier: () -> Observable<T>,
    private val syncSession: SyncSession
) : () -> Observable<T> {

    override fun invoke(): Observable<T> {
        // The supplier is called on each invoke, so every call wraps a newly built upstream.
        return ObservableConnectionManager.retryWhenOffline(
            ServiceClientCacheCTS.withCacheLogging(supplier()),
            syncSession.connectionManager
        )
    }
}
