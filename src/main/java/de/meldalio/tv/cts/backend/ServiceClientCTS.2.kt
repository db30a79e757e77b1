package de.meldalio.tv.cts.backend

import app.config3.CtsConfiguration
import app.request.body.JsonContent
import app.request.body.VersionedJsonContent
import de.meldalio.net.http.HttpHeaders
import de.meldalio.net.http.HttpStatusCodes
import de.meldalio.net.http.client.RestClient
import de.meldalio.tv.cts.common.CTSConflictError
import de.meldalio.tv.cts.common.CTSError
import kotlinx.serialization.encodeToString
import cts.model.SetBookmarkParams
import cts.model.UserToken
import recording.RecordingAutoDelete
import recording.ScheduleSeriesRecordingParams
import cache.MetaInfoSourceData
import meta.info.cache.ServiceResult
import java.net.URI

/**
 * Client for making calls to CTS backend server and process the responses.
 * All rest calls build URIs (e.g. [URI]) from the [CtsConfiguration].
 */
internal class ServiceClientCTS {

    @Throws(CTSError::class)
    suspend fun scheduleSeriesRecording(
        config: CtsConfiguration,
        userToken: ServiceResult<UserToken>,
        params: ScheduleSeriesRecordingParams
    ): ServiceResult<Unit> = withSystemMonitorRequest { request ->
        withMetaInfo(type = userToken.serviceData.type) {
            val responseJson = withServerError {
                // The Accept header and the body both say version 2, so keep them in step when the
                // API version changes.
                request.putEx(RestClient,
                    URI(config.baseUrls.recordingBaseUrl(userToken.data) +
                            "/schedule-recording-for-series/" + params.guid),
                    customHeaders = listOf(HttpHeaders.Accept.key to "application/json; v=2; charset=utf-8") +
                            userToken.data.authorizationHeadersFromConfig(config) +
                            request.metaInfo(),
                    requestContent = VersionedJsonContent(json.encodeToString(params), version = 2)
                )
            }
            MetaInfoSourceData(responseJson, {
                when (responseJson.statusCode) {
                    HttpStatusCodes.Conflict -> {
                        // A 409 Conflict gets its own CTSConflictError, so callers can tell it
                        // apart from other failures.
                        throw CTSConflictError()
                    }
                    // Only 202 Accepted counts as success; any other code, even 200, throws.
                    HttpStatusCodes.Accepted -> {}
                    else -> throw CTSError("unexpected response code ${responseJson.statusCode}")
                }
            })
        }
    }

    @Throws(CTSError::class)
    suspend fun setAutoDeleteForRecording(
        config: CtsConfiguration,
        userToken: ServiceResult<UserToken>,
        recording: RecordingAutoDelete
    ): ServiceResult<Unit> = withSystemMonitorRequest { request ->
        withMetaInfo(type = userToken.serviceData.type) {
            val responseJson = withServerError {
                // The action and target are carried in the URL alone, so the PUT has no body.
                request.putEx(
                    RestClient,
                    URI(
                        if (recording.autoDelete) {
                            // Inverted mapping: autoDelete true turns the keep flag off, and false
                            // turns it on.
                            config.baseUrls.recordingBaseUrl(userToken.data) + "/disable-keep-recording-for-listing/" + recording.guid
                        } else {
                            config.baseUrls.recordingBaseUrl(userToken.data) + "/enable-keep-recording-for-listing/" + recording.guid
                        }
                    ),
                    customHeaders = listOf(HttpHeaders.Accept.key to "application/json; v=2; charset=utf-8") +
                            userToken.data.authorizationHeadersFromConfig(config) +
                            request.metaInfo(),
                    requestContent = null
                )
            }
            MetaInfoSourceData(responseJson, {
                if (responseJson.statusCode == HttpStatusCodes.Conflict) {
                    throw CTSConflictError()
                }
                // As with series scheduling, only 202 passes, and 409 is checked first so it keeps
                // its own error type.
                if (responseJson.statusCode != HttpStatusCodes.Accepted) {
                    throw CTSError("unexpected response code ${responseJson.statusCode}")
                }
            })
        }
    }

    @Throws(CTSError::class)
    suspend fun setBookmark(
        config: CtsConfiguration,
        userToken: ServiceResult<UserToken>,
        params: SetBookmarkParams
    ): ServiceResult<Unit> = withSystemMonitorRequest { request ->
        withMetaInfo(type = userToken.serviceData.type) {
            val responseJson = withServerError {
                // The bookmark base URL takes no user token, unlike the recording URLs.
                val uri = config.baseUrls.bookmarkBaseUrl() +
                        "/bookmark"
                // No Accept header is sent here, only the authorization and meta-info headers.
                val headers = userToken.data.authorizationHeadersFromConfig(config) + request.metaInfo()
                request.putEx(RestClient, URI(uri), customHeaders = headers, requestContent = JsonContent(
                    json.encodeToString(params)
                ))
            }
            // The bookmark response needs no status check.
            MetaInfoSourceData(responseJson, {})
        }
    }
}
