/*
 * On each scheduling result, invalidates the CTS cache at that result's service-data version,
 * labelled with the operation name.
 */
package de.meldalio.tv.cts.backend

import io.reactivex.rxjava3.functions.Consumer
import meta.info.cache.ServiceResult

object RecordingScheduleLogger : Consumer<ServiceResult<Unit>> {
    override fun accept(it: ServiceResult<Unit>) = logResult(it)

    private fun logResult(it: ServiceResult<Unit>) {
        ServiceClientCacheCTS.invalidate(it.serviceData.version, "scheduleRecordingWithAutoDelete")
    }
}
