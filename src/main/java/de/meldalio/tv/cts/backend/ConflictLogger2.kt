package de.meldalio.tv.cts.backend

import meta.info.cache.ServiceDataType

/**
 * It takes no result, so it logs under an empty service data type.
 */
private val ConflictLogger2: () -> Unit = {
    ServiceClientCacheCTS.log(ServiceDataType.empty(), "conflict: updateSeriesRecording")
}
