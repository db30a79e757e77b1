/*
 * Fetches a program feed.
 */
package de.meldalio.tv.cts.backend

import app.monitoring.context.SystemMonitoringParameter
import feeds.ProgramFeedParams
import feeds.ProgramFeedResponse
import meta.info.cache.ServiceResult

/**
 * This is a direct pass-through to loadTeaser, which takes the session itself where other calls
 * take a configuration.
 */
suspend fun programFeedCoroutine(
    sync: SyncSession,
    params: ProgramFeedParams,
    sysParam: SystemMonitoringParameter
): ServiceResult<ProgramFeedResponse> = sync.serviceClient.loadTeaser(sync, params, sysParam)
