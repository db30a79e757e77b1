package de.meldalio.tv.cts.backend

import app.config3.CtsConfiguration
import app.userdata.SystemMonitorRequest
import cts.model.Settings as Settings2
import cts.model.UserProfileResponse
import dnscache.RestResponse

/**
 * Builds [Settings2] via [Settings2.fromMap] from the first profile entry; without an entry
 * the id is "empty" and the map is empty.
 */
internal fun settingsDecoder(
    response: RestResponse,
    monitor: SystemMonitorRequest,
    config: CtsConfiguration,
): () -> Settings2 = {
    val decoded = ServiceClientCTS.json.decodeFromString<UserProfileResponse>(response.responseText ?: "")
    val entry = decoded.entries.firstOrNull()
    Settings2.fromMap(
        id = entry?.id ?: "empty",
        map = entry?.privateDataMap ?: emptyMap(),
        scope = monitor,
        recordingParameters = config.recordingBaseParameters,
    )
}
