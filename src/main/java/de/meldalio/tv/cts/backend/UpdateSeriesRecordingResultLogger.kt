package de.meldalio.tv.cts.backend

import io.reactivex.functions.Consumer
import meta.info.cache.ServiceResult

private val UpdateSeriesRecordingResultLogger = Consumer<ServiceResult<Unit>> {
    // Logs only the service data type; the Unit payload carries nothing.
    ServiceClientCacheCTS.log(it.serviceData.type, "updateSeriesRecording")
}
