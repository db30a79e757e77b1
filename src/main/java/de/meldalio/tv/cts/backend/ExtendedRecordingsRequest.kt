package de.meldalio.tv.cts.backend

import Gc.g_2
import app.rx.extensions.startWithTimeout
import meta.info.cache.ServiceResult
import recording.ExtendedRecordingsList

object ExtendedRecordingsRequest : (g_2<ServiceResult<ExtendedRecordingsList>>) ->
        g_2<ServiceResult<ExtendedRecordingsList>> {
    override fun invoke(cc: g_2<ServiceResult<ExtendedRecordingsList>>)
            : g_2<ServiceResult<ExtendedRecordingsList>> {
        // The empty list and the configured interval go to startWithTimeout, and the tag names
        // this request as cache tag plus method.
        val emptyResult = ServiceResult(ExtendedRecordingsList.empty)
        return cc.startWithTimeout(
            ServiceClientCacheCTS.getTag() + "#getExtendedRecordingsList", emptyResult,
            ServiceClientCacheCTS.intervalSeconds
        )
    }
}
