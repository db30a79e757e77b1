/*
 * Exposes the program feed coroutine to RxJava callers.
 */
package de.meldalio.tv.cts.backend

import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.rxjava.fromSuspend
import feeds.ProgramFeedParams
import feeds.ProgramFeedResponse
import io.reactivex.rxjava3.core.Observable
import de.meldalio.rxjava.Observables
import meta.info.cache.ServiceResult

internal class ProgramFeedSupplier(
    val sync: SyncSession,
    val params: ProgramFeedParams,
    val sysParam: SystemMonitoringParameter
) {

    /**
     * fromSuspend wraps the suspend call, so its ServiceResult arrives through an Observable.
     */
    operator fun invoke(): Observable<ServiceResult<ProgramFeedResponse>> = Observables.fromSuspend {
        programFeedCoroutine(sync, params, sysParam)
    }

}
