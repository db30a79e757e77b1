package de.meldalio.tv.cts.backend

import Jc.e_2
import meta.info.cache.ServiceResult

object RecordingScheduleLogger : e_2<ServiceResult<Unit>> {
    override fun a(it: ServiceResult<Unit>) = logResult(it)

    /**
     * Invalidates the CTS cache at the version carried by the result.
     */
    private fun logResult(it: ServiceResult<Unit>) {
        ServiceClientCacheCTS.invalidate(it.serviceData.version, "scheduleRecordingWithAutoDelete")
    }
}
