/*
 * Emits one fixed settings result built from the "loggedOut" value and then completes, with no
 * backend call.
 */
package de.meldalio.tv.cts.backend

import cts.model.Settings as Settings2
import io.reactivex.rxjava3.core.Observable
import meta.info.cache.ServiceResult

object LoggedOutUserListSupplier : () -> Observable<ServiceResult<Settings2>> {

    override fun invoke(): Observable<ServiceResult<Settings2>> {
        return Observable.just(ServiceResult(Settings2("loggedOut")))
    }
}
