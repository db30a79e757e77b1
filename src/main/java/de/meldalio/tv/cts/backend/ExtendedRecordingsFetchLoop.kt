package de.meldalio.tv.cts.backend

import app.config3.CtsConfiguration
import app.monitoring.context.SystemMonitoringParameter
import cts.model.UserToken
import de.meldalio.util.log.Logger
import meta.info.cache.MetaInfoServiceData as ServiceData
import meta.info.cache.ServiceResult
import meta.info.cache.timeTakenMs
import recording.GetRecordingsParams
import recording.SingleRecordingItem

suspend fun extendedRecordingsFetchLoop(
    params: GetRecordingsParams, syncSession: SyncSession,
    config: CtsConfiguration,
    userToken: ServiceResult<UserToken>, platformSystemMonitoring: SystemMonitoringParameter)
        : ServiceResult<Pair<List<SingleRecordingItem>, Int>> {

    // page size from params, 500 if not provided
    val limit = params.limit ?: 500
    var offset = 0
    // this is the resulting list of single recordings
    val allRecordings = mutableListOf<SingleRecordingItem>()
    // but we also keep track of the meta data (especially the request and response time stamps)
    var allMetaInfo: ServiceData? = null
    do {
        // Offsets are 1-based per page. With limit 500, the pages request offsets 1, 501, 1001 and
        // so on.
        val response = syncSession.serviceClient.loadDetail(config,
            userToken,
            params.copy(
                offset = offset * limit + 1,
                limit = limit
            ),
            monitoringParams = platformSystemMonitoring
        )

        val recordingsBatch = response.data.recordings
        allRecordings += recordingsBatch
        // requestTime stays that of the first page, and every other field comes from the latest
        // page.
        if (allMetaInfo == null) {
            allMetaInfo = response.serviceData
        } else {
            allMetaInfo = response.serviceData.copy(requestTime = allMetaInfo.requestTime)
        }
        val tag = ServiceClientCacheCTS.tag
        val log = Logger.logHandler
        // The log line is built only when a handler exists and the level allows DEBUG.
        if (log != null && Logger.level <= Logger.Level.DEBUG) {
            log(tag, "getRecList#$offset: t"+allRecordings.size+"/d"+allRecordings.count { it.isPendingDeletion || it.forceDelete } +
                    "/gn"+allRecordings.count { it.hasVod } +" ${response.serviceData.timeTakenMs} total:"+allMetaInfo.timeTakenMs,
                null, null, null)
        }
        // The loop continues while every page so far was full. A short page ends it, and a total
        // that is an exact multiple of the limit costs one extra request.
        offset++
    } while (allRecordings.size == offset * limit)

    // recordings marked as deleted are left out of the list; the count stays the fetched total
    val remainingRecordings = allRecordings.toList().filter { !it.isPendingDeletion }
    val finalResult = remainingRecordings to allRecordings.size
    return ServiceResult(finalResult, allMetaInfo ?: ServiceData())
}
