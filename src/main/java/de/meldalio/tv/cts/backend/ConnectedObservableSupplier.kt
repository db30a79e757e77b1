package de.meldalio.tv.cts.backend

import de.meldalio.rxjava.ObservableConnectionManager
import io.reactivex.rxjava3.core.Observable

class ConnectedObservableSupplier(
    private val supplier: () -> Observable<*>,
    private val syncSession: SyncSession
) : () -> Observable<*> {

    /**
     * Takes a fresh observable from the supplier on every call, then adds logging and offline
     * retry.
     */
    override fun invoke(): Observable<*> {
        return ObservableConnectionManager.retryWhenOffline(
            ServiceClientCacheCTS.withCacheLogging(supplier()),
            syncSession.connectionManager
        )
    }
}
