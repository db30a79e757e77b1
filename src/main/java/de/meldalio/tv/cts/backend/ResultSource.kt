/*
 * Exposes the local bookmark tracker's state as an observable of service results, wrapping each
 * emitted state in a ServiceResult built from the data alone.
 */
package de.meldalio.tv.cts.backend

import cts.model.ExtendedBookmarkIndex
import io.reactivex.rxjava3.core.Observable
import meta.info.cache.ServiceResult

internal class ResultSource(private val session: SyncSession) : Function0<Observable<ServiceResult<ExtendedBookmarkIndex>>> {


    override fun invoke(): Observable<ServiceResult<ExtendedBookmarkIndex>> {
        return session.localBookmarks.observeState().map {
            ServiceResult(it)
        }
    }
}
