package de.meldalio.tv.cts.backend

import Jc.e_2
import meta.info.cache.ServiceResult

object SeriesRecordingLogger : e_2<ServiceResult<Unit>> {
    override fun a(it: ServiceResult<Unit>) = logScheduled(it)

    private fun logScheduled(it: ServiceResult<Unit>) {
        ServiceClientCacheCTS.invalidate(it.serviceData.version, "scheduleSeriesRecording")
    }
}
