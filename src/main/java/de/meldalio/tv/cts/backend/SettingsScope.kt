/*
 * Fetches the UserProfile data inside withServerError and pairs the raw response with a deferred
 * Settings2 decoder.
 */
package de.meldalio.tv.cts.backend

import app.config3.CtsConfiguration
import app.userdata.SystemMonitorRequest
import cache.MetaInfoSourceData
import cts.model.Settings as Settings2
import meta.info.cache.ServiceResult
import cts.model.UserToken

/**
 * Unlike seriesRecordingsScope, this supplies no expirationData.
 */
internal fun settingsScope(
    config: CtsConfiguration,
    userToken: ServiceResult<UserToken>,
    monitor: SystemMonitorRequest,
): suspend ServiceClientCTS.MetaInfoScope.() -> MetaInfoSourceData<Settings2> = {
    val response = withServerError { settingsFetch(config, userToken, monitor)() }
    MetaInfoSourceData(
        responseJson = response,
        response = settingsDecoder(response, monitor, config),
    )
}
