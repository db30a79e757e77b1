package de.meldalio.tv.cts.backend

import app.config3.CtsConfiguration
import app.userdata.SystemMonitorRequest
import cts.model.Settings as Settings2
import cts.model.UserToken
import meta.info.cache.ServiceResult

/** Reads the UserProfile data into a [Settings2]. */
private fun settingsRequest(
    userToken: ServiceResult<UserToken>,
    config: CtsConfiguration,
): suspend SystemMonitorRequest.() -> ServiceResult<Settings2> = {
    ServiceClientCTS.withMetaInfo(
        version = userToken.serviceData.version,
        cb = settingsScope(config, userToken, this),
    )
}
