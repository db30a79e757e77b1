package de.meldalio.tv.cts.backend

import app.request.body.VersionedJsonContent
import cache.MetaInfoSourceData
import app.config3.CtsConfiguration
import de.meldalio.net.http.HttpHeaders
import de.meldalio.net.http.HttpStatusCodes
import de.meldalio.net.http.client.RestClient
import de.meldalio.tv.cts.common.CTSConflictError
import de.meldalio.tv.cts.common.CTSError
import de.meldalio.tv.cts.common.CTSQuotaFullError
import de.meldalio.tv.cts.common.ServiceSchema
import de.meldalio.util.log.Logger
import dnscache.RestClientOptions
import dnscache.RestResponse
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import cts.model.ConcurrencyUnlockResponse
import cts.model.CtsConcurrencyInfo
import cts.model.UserToken
import app.userdata.SystemMonitorRequest
import recording.CtsNpvrExceptionResponse
import recording.ScheduleRecordingParams
import meta.info.cache.ServiceResult
import java.net.URI

/**
 * Each factory only builds a Scope, and no request is sent until its work runs.
 */
object ServiceClientCTS {
    fun scheduleRecording(configuration: CtsConfiguration, actualToken: ServiceResult<UserToken>, params: ScheduleRecordingParams): Scope<Unit> =
        ScheduleRecordingScope(configuration, actualToken, params)

    fun releaseConcurrencyLock(concurrencyInfo: CtsConcurrencyInfo, session: SyncSession, serviceOptions: RestClientOptions): Scope<ConcurrencyUnlockResponse> =
        ReleaseConcurrencyLockScope(concurrencyInfo, session, serviceOptions)

    private class ScheduleRecordingScope(
        private val configuration: CtsConfiguration,
        private val serviceResult: ServiceResult<UserToken>,
        private val params: ScheduleRecordingParams,
    ): Scope<Unit>() {
        protected override suspend fun work(request: SystemMonitorRequest): ServiceResult<Unit> {
            // The token's type is passed on so the meta info is tagged per token type.
            val type = serviceResult.serviceData.type
            return withMetaInfo(type = type) {
                ScheduleRecordingWrapper(configuration, serviceResult, params, request)(this)
            }
        }
    }

    private class ScheduleRecordingWrapper(
        private val configuration: CtsConfiguration,
        private val serviceResult: ServiceResult<UserToken>,
        private val params: ScheduleRecordingParams,
        private val request: SystemMonitorRequest,
    ): suspend MediaSelectorScope.() -> MetaInfoSourceData<Unit> {
        override suspend fun invoke(scope: MediaSelectorScope): MetaInfoSourceData<Unit> {
            val response = scope.withServerError(
                ScheduleRecordingRequest(configuration, serviceResult, params, request)
            )
            // the response check is handed over unevaluated
            return MetaInfoSourceData(
                response,
                ScheduleRecordingResponseCheck(response)
            )
        }
    }

    private class ScheduleRecordingRequest(
        private val configuration: CtsConfiguration,
        private val serviceResult: ServiceResult<UserToken>,
        private val params: ScheduleRecordingParams,
        private val request: SystemMonitorRequest,
    ): suspend () -> RestResponse {
        override suspend fun invoke(): RestResponse {
            val data = serviceResult.data
            // Headers keep this order: Accept first, then the authorization headers taken from
            // configuration for this token, then the request's meta info.
            val headers = listOf(HttpHeaders.Accept.value to "application/json; v=2; charset=utf-8") +
                    data.authorizationHeadersFromConfig(configuration) +
                    metaInfo(request)
            // The base URL is chosen per token data, so different users may reach different hosts.
            val baseUrl = configuration.baseUrls.urlFor(data)
            // The guid is put into the path unescaped, and java.net.URI throws URISyntaxException
            // if the resulting string is not a valid URI.
            val uri = URI("$baseUrl/schedule-recording-for-listing/${params.guid}")
            return request.putEx(
                RestClient, uri, headers, null,
                body = VersionedJsonContent(json.encodeToString(params), version = 1),
            )
        }
    }

    private class ScheduleRecordingResponseCheck(
        private val response: RestResponse,
    ): () -> Unit {
        override fun invoke() {
            // A 403 raises the quota error only when the decoded body flags the recorded-hours
            // quota. Any other 403 falls through to the final check and becomes a generic
            // CTSError. A missing body is decoded as an empty JSON object instead of a null
            // string.
            if (response.statusCode == HttpStatusCodes.Forbidden.toInt()) {
                val exception = json.decodeFromString<CtsNpvrExceptionResponse>(response.responseText ?: "{}")
                if (exception.isRecordedHoursQuotaReached)
                    throw CTSQuotaFullError()
            }
            // A 409 is reported as its own error type so callers can tell a conflicting schedule
            // from other failures.
            if (response.statusCode == HttpStatusCodes.Conflict.toInt()) {
                throw CTSConflictError()
            }
            // Only 202 Accepted counts as success, so even a 200 here throws CTSError with the
            // code in its message.
            if (response.statusCode != HttpStatusCodes.Accepted.toInt()) {
                throw CTSError("unexpected response code ${response.statusCode}")
            }
        }
    }

    private class ReleaseConcurrencyLockScope(
        private val concurrencyInfo: CtsConcurrencyInfo,
        private val session: SyncSession,
        private val serviceOptions: RestClientOptions,
    ): Scope<ConcurrencyUnlockResponse>() {
        protected override suspend fun work(request: SystemMonitorRequest): ServiceResult<ConcurrencyUnlockResponse> =
            withMetaInfo {
                ReleaseLockWrapper(concurrencyInfo, session, request, serviceOptions)(this)
            }
    }

    private class ReleaseLockWrapper(
        private val concurrencyInfo: CtsConcurrencyInfo,
        private val session: SyncSession,
        private val request: SystemMonitorRequest,
        private val serviceOptions: RestClientOptions,
    ): suspend MediaSelectorScope.() -> MetaInfoSourceData<ConcurrencyUnlockResponse> {
        override suspend fun invoke(scope: MediaSelectorScope): MetaInfoSourceData<ConcurrencyUnlockResponse> {
            val response = scope.withServerError(ReleaseLockRequest(concurrencyInfo, session, request, serviceOptions))
            // decoding is handed over unevaluated
            return MetaInfoSourceData(
                response,
                ReleaseLockResponseDecoder(response, concurrencyInfo)
            )
        }
    }

    private class ReleaseLockRequest(
        private val concurrencyInfo: CtsConcurrencyInfo,
        private val session: SyncSession,
        private val request: SystemMonitorRequest,
        private val options: RestClientOptions,
    ): suspend () -> RestResponse {
        override suspend fun invoke(): RestResponse {
            val baseUrl = concurrencyInfo.serviceBaseUrl
            val uri = URI("$baseUrl/web/Concurrency/unlock")
            // listOfNotNull leaves out the lock id, sequence token and encrypted lock when they
            // are null, so only the values present are sent as parameters.
            val params = listOfNotNull(
                "schema" to ServiceSchema.ConcurrencyService.schema,
                "form" to "json",
                "_clientId" to "player_" + session.deviceId,
                concurrencyInfo.lockId?.let { "_id" to it },
                concurrencyInfo.sequenceToken?.let { "_sequenceToken" to it },
                concurrencyInfo.lock?.let { "_encryptedLock" to it },
            )
            val headers = metaInfo(request)
            return request.deleteEx(
                RestClient, uri, headers, params,
                options = options,
            )
        }
    }

    private class ReleaseLockResponseDecoder(
        private val response: RestResponse,
        private val concurrencyInfo: CtsConcurrencyInfo,
    ): () -> ConcurrencyUnlockResponse {
        override fun invoke(): ConcurrencyUnlockResponse {
            // The message lambda is only built when the logger evaluates it.
            Logger.d { "releaseConcurrencyLock: ${response.responseText}\n" }
            // A null body is passed to the decoder as an empty string, and no status code is
            // checked before decoding.
            val releaseLock = json.decodeFromString<ConcurrencyUnlockResponse>(response.responseText ?: "")
            Logger.d { "mediaSelector concurrency release $concurrencyInfo" }
            return releaseLock
        }
    }

    private class ReleaseResponseCheck(
        private val response: RestResponse,
    ): () -> Unit {
        override fun invoke() {
            // Same rule as for scheduling, without the quota case: 409 maps to a conflict, and
            // anything but 202 is an error.
            if (response.statusCode == HttpStatusCodes.Conflict.toInt()) {
                throw CTSConflictError()
            }
            if (response.statusCode != HttpStatusCodes.Accepted.toInt()) {
                throw CTSError("unexpected response code ${response.statusCode}")
            }
        }
    }
}
