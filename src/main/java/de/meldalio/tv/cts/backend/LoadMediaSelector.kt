package de.meldalio.tv.cts.backend

import app.config3.CtsConfiguration
import app.userdata.SystemMonitorRequest
import cts.model.MediaSelectorParams
import cts.model.SmilInfo
import cts.model.UserToken
import dnscache.RestClientOptions
import meta.info.cache.MetaInfoVersion
import meta.info.cache.ServiceResult

/**
 * tokenResult may be null or lack service data; the playlist is still requested.
 */
suspend fun SystemMonitorRequest.loadMediaSelector(
    tokenResult: ServiceResult<UserToken>?,
    params: MediaSelectorParams,
    config: CtsConfiguration,
    clientOptions: RestClientOptions,
    session: SyncSession
): ServiceResult<SmilInfo> {
    // Without a version from the token result, the shared version counter is used
    val version = tokenResult?.serviceData?.version ?: MetaInfoVersion.counter
    // SSL verification is always on for this call; the chosen version goes with the meta info.
    return ServiceClientCTS.withMetaInfo(verifySsl = true, version = version) {
        api.getMediaSelectorPlaylist(params)
    }
}
