/*
 * Decorates a PVR info observable with startWithTimeout. It passes NPvrInfo(0, 0) wrapped in a
 * ServiceResult as the item, and a TAG made of the service cache tag plus getPvrInfo.
 */
package de.meldalio.tv.cts.backend

import app.rx.extensions.startWithTimeout
import io.reactivex.rxjava3.core.Observable
import meta.info.cache.ServiceResult
import recording.NPvrInfo

object PvrInfoCallWrapper : (Observable<ServiceResult<NPvrInfo>>) -> Observable<ServiceResult<NPvrInfo>> {

    override fun invoke(
        cachedCallWithAuthentication: Observable<ServiceResult<NPvrInfo>>
    ): Observable<ServiceResult<NPvrInfo>> {
        return cachedCallWithAuthentication.startWithTimeout(
            TAG = "${ServiceClientCacheCTS.TAG}#getPvrInfo",
            item = ServiceResult(NPvrInfo(0, 0))
        )
    }
}
