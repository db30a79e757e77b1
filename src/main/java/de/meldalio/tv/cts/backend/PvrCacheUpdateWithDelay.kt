package de.meldalio.tv.cts.backend

import de.meldalio.tv.cts.backend.ServiceClientCacheCTS.UpdateReason
import kotlinx.coroutines.delay
import meta.info.cache.MetaInfoVersion

/**
 * Waits for the given delay, then refreshes the un-filtered extendedRecordingsList and the pvrInfo.
 */
suspend fun pvrCacheUpdateWithDelay(delay: Long, callerInfo: String) {
    delay(delay)
    // The recording list is refreshed with the unfiltered form of the current counter, then PVR
    // info with the counter itself.
    val filterVersion = MetaInfoVersion.current()
    val noFilterVersion  = filterVersion.unfiltered()
    ServiceClientCacheCTS.refreshCache(UpdateReason.RecordingListExtended, noFilterVersion, callerInfo)
    ServiceClientCacheCTS.refreshCache(UpdateReason.PvrInfo, filterVersion, callerInfo)
}
