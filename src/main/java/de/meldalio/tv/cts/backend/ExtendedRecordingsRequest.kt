/*
 * Wraps an extended recordings stream with startWithTimeout, passing a tag for this call, an empty
 * list result and the cache's interval in seconds.
 */
package de.meldalio.tv.cts.backend

import io.reactivex.rxjava3.core.Observable
import app.rx.extensions.startWithTimeout
import meta.info.cache.ServiceResult
import recording.ExtendedRecordingsList

object ExtendedRecordingsRequest : (Observable<ServiceResult<ExtendedRecordingsList>>) ->
        Observable<ServiceResult<ExtendedRecordingsList>> {
    override fun invoke(cc: Observable<ServiceResult<ExtendedRecordingsList>>)
            : Observable<ServiceResult<ExtendedRecordingsList>> {
        // Built on each call, with ExtendedRecordingsList.empty and the other constructor
        // arguments left at their defaults.
        val emptyResult = ServiceResult(ExtendedRecordingsList.empty)
        return cc.startWithTimeout(
            ServiceClientCacheCTS.tag + "#getExtendedRecordingsList", emptyResult,
            ServiceClientCacheCTS.intervalSeconds
        )
    }
}
