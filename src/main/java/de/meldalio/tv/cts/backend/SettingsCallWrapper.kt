/*
 * Decorates a settings observable with startWithTimeout, in the same pattern as
 * PvrInfoCallWrapper. It passes a Settings2 built from "startWithTimeout" as the item and a TAG of
 * the service cache tag plus getSettings.
 */
package de.meldalio.tv.cts.backend

import app.rx.extensions.startWithTimeout
import cts.model.Settings as Settings2
import io.reactivex.rxjava3.core.Observable
import meta.info.cache.ServiceResult

object SettingsCallWrapper : (Observable<ServiceResult<Settings2>>) -> Observable<ServiceResult<Settings2>> {

    override fun invoke(
        cachedCallWithAuthentication: Observable<ServiceResult<Settings2>>
    ): Observable<ServiceResult<Settings2>> {
        return cachedCallWithAuthentication.startWithTimeout(
            TAG = "${ServiceClientCacheCTS.TAG}#getSettings",
            item = ServiceResult(Settings2("startWithTimeout")))
    }
}
