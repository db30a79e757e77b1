/*
 * On each series-recording result, invalidates the CTS cache at the result's service-data version,
 * labelled with the scheduling operation name.
 */
package de.meldalio.tv.cts.backend

import io.reactivex.rxjava3.functions.Consumer
import meta.info.cache.ServiceResult

object SeriesRecordingLogger : Consumer<ServiceResult<Unit>> {
    override fun accept(it: ServiceResult<Unit>) = logScheduled(it)

    private fun logScheduled(it: ServiceResult<Unit>) {
        ServiceClientCacheCTS.invalidate(it.serviceData.version, "scheduleSeriesRecording")
    }
}
