/*
 * Invalidates the CTS cache at the version reported in each updateSeriesRecording result.
 */
package de.meldalio.tv.cts.backend

import io.reactivex.rxjava3.functions.Consumer
import meta.info.cache.ServiceResult

internal val UpdateSeriesRecordingResultLogger = Consumer<ServiceResult<Unit>> {
    ServiceClientCacheCTS.invalidate(it.serviceData.version, "updateSeriesRecording")
}
