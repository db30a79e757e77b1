/*
 * Sends REST requests to the CTS backend for recordings, bookmarks, user lists, profile settings,
 * account data, feeds and concurrency locks, and turns each reply into a ServiceResult. A
 * BackendApi override usually runs its call under
 * SystemMonitoringEvents.measurePerformanceAndCaptureError with a CodeIDs entry. That call runs
 * the companion's withMetaInfo, where MetaInfoScope.withServerError sends the HTTP request and
 * turns IO failures and server-error statuses into CTS errors. The call then returns a
 * MetaInfoSourceData holding the reply and an unevaluated status check or parser; withMetaInfo
 * runs it only after its 401, 404 and error-body checks, then builds ServiceData with request
 * time, status and expiry. Some calls are extension functions and others are small callable
 * classes that split request, scope body and check into separate objects, but the flow is the
 * same; all of them share one json instance and the CID header from metaInfo.
 */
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
import app.request.body.JsonContent
import cts.model.SetBookmarkParams
import recording.RecordingAutoDelete
import recording.ScheduleSeriesRecordingParams
import cts.model.ConcurrencyUpdateResponse
import recording.UpdateRecordingParams
import cts.model.SettingsParams
import cts.model.UserProfileUpdateSettingsObject
import recording.UpdateSeriesRecordingParams
import cts.model.ConsumerAccountSettings
import cts.model.DeleteUserListItemParams
import cts.model.DeleteUserListParams
import cts.model.UserListResponse
import recording.SeriesItemCount
import app.config3.CtsBaseConfiguration
import cts.model.ApplicableDistributionRightsResponse
import cts.model.BookmarkData
import cts.model.GetBookmarksParams
import feeds.ListingFeedParams
import feeds.ListingsFeedResponse
import feeds.ProgramFeedParams
import feeds.ProgramFeedResponse
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import app.monitoring.context.SystemMonitoringParameter
import meta.info.cache.mergeMetaInfo
import dnscache.headerDate
import cts.model.Bookmark
import de.meldalio.tv.cts.model.Program
import kotlinx.coroutines.withContext
import recording.GetRecordingsParams
import recording.GetRecordingsResponse
import recording.NPvrInfo
import util.nullIfEmpty
import java.util.Date
import kotlin.coroutines.coroutineContext
import app.errors.tryCatchLog
import app.tracking.BackendApi
import app.codeid.CodeIDBase
import app.userdata.measurePerformanceAndCaptureError
import de.meldalio.rxjava.isNetworkError
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.tv.cts.common.CTSAuthenticationFailedError
import de.meldalio.tv.cts.common.CTSAuthorizationError
import de.meldalio.tv.cts.common.CTSNotFoundError
import de.meldalio.tv.cts.common.CTSServerError
import de.meldalio.tv.cts.model.ContextType
import de.meldalio.tv.cts.model.ServiceType
import dnscache.headerDate
import feeds.CategoryFeedParams
import feeds.CategoryFeedResponse
import feeds.ChannelScheduleFeedResponse
import feeds.ChannelScheduleParams
import feeds.ChannelStationParams
import feeds.ChannelStationsFeedResponse
import feeds.EntitledChannelsParams
import feeds.EntitledChannelsResponse
import httpstatus.isServerError
import kotlinx.serialization.json.Json
import meta.info.cache.MetaInfoVersion
import meta.info.cache.MetaInfoServiceData as ServiceData
import cts.model.CreateUserListParams
import cts.model.CtsExceptionResponse as ExceptionResponse
import cts.model.GetUserListParams
import cts.model.MediaSelectorParams
import cts.model.CtsServerExceptionResponse as ServerExceptionResponse
import cts.model.Settings as Settings2
import cts.model.CtsSmilInfo as SmilInfo
import cts.model.TokenParams
import cts.model.UpdateUserListItemParams
import cts.model.UserList
import cts.model.UserListItem
import cts.model.UserTokenResponse
import recording.GetSeriesRecordingsParams
import recording.GuidWrapper
import recording.SeriesRecordingItem
import java.io.IOException
import java.util.Calendar
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Each override below hands measurePerformanceAndCaptureError the classID, one CodeIDs entry and a
 * call that receives the SystemMonitorRequest. The CodeIDs entry and the call that is passed, not
 * the override's name, tell which endpoint a method reaches.
 */
class ServiceClientCTS : BackendApi {
    /**
     * Client for making calls to CTS backend server and process the responses.
     * All rest calls build URIs (e.g. [URI]) from the [CtsConfiguration].
     */
    @Throws(CTSError::class)
    suspend fun SystemMonitorRequest.scheduleSeriesRecording(
        config: CtsConfiguration,
        userToken: ServiceResult<UserToken>,
        params: ScheduleSeriesRecordingParams
    ): ServiceResult<Unit> = let { request ->
        withMetaInfo(version = userToken.serviceData.version) {
            // withServerError returns the raw reply for any status that isServerError does not
            // flag. A 5xx reply or a non-network IO failure has already thrown a CTS error before
            // the status is inspected below.
            val responseJson = withServerError {
                // PUT to the PVR base URL built from the token, with the series GUID as the last
                // path segment. The body is the serialized params sent as version 2 JSON, matching
                // the v=2 Accept header.
                with(request) { RestClient.putEx(URI(config.baseUrls.buildPvrUrl(userToken.data) +
                            "/schedule-recording-for-series/" + params.guid),
                    requestHeaders = listOf(HttpHeaders.Accept.value to "application/json; v=2; charset=utf-8") +
                            userToken.data.authorizationHeadersFromConfig(config) +
                            request.metaInfo(),
                    entity = VersionedJsonContent(json.encodeToString(params), version = 2)
                ) }
            }
            // The status check is passed as a lambda, so withMetaInfo runs it only after its 401,
            // 404 and error-body checks, inside its parse step.
            MetaInfoSourceData(responseJson, {
                when (responseJson.statusCode) {
                    // A 409 becomes CTSConflictError, so callers can tell it apart from the
                    // generic unexpected-code error.
                    HttpStatusCodes.Conflict -> {
                        throw CTSConflictError()
                    }
                    // 202 Accepted is the only success. A 200 or 204 also falls to the else branch
                    // and fails with its code in the message.
                    HttpStatusCodes.Accepted -> {}
                    else -> throw CTSError("unexpected response code ${responseJson.statusCode}")
                }
            })
        }
    }

    /**
     * Same headers and status rules as scheduleSeriesRecording, but the request has no body and
     * the path is chosen by the autoDelete flag.
     */
    @Throws(CTSError::class)
    suspend fun SystemMonitorRequest.setAutoDeleteForRecording(
        config: CtsConfiguration,
        userToken: ServiceResult<UserToken>,
        recording: RecordingAutoDelete
    ): ServiceResult<Unit> = let { request ->
        withMetaInfo(version = userToken.serviceData.version) {
            val responseJson = withServerError {
                with(request) { RestClient.putEx(
                    URI(
                        if (recording.autoDelete) {
                            // autoDelete true turns keeping off. For guid "abc" the URL ends in
                            // /disable-keep-recording-for-listing/abc.
                            config.baseUrls.buildPvrUrl(userToken.data) + "/disable-keep-recording-for-listing/" + recording.guid
                        } else {
                            // autoDelete false asks the backend to keep the recording through
                            // enable-keep-recording-for-listing with the same guid.
                            config.baseUrls.buildPvrUrl(userToken.data) + "/enable-keep-recording-for-listing/" + recording.guid
                        }
                    ),
                    requestHeaders = listOf(HttpHeaders.Accept.value to "application/json; v=2; charset=utf-8") +
                            userToken.data.authorizationHeadersFromConfig(config) +
                            request.metaInfo(),
                    entity = null
                ) }
            }
            MetaInfoSourceData(responseJson, {
                // 409 is tested first, so a conflict throws CTSConflictError rather than the
                // generic unexpected-code error.
                if (responseJson.statusCode == HttpStatusCodes.Conflict) {
                    throw CTSConflictError()
                }
                // Any status other than 202, including 200, ends in CTSError naming the code.
                if (responseJson.statusCode != HttpStatusCodes.Accepted) {
                    throw CTSError("unexpected response code ${responseJson.statusCode}")
                }
            })
        }
    }

    /**
     * PUT of the bookmark params to the bookmark service. Unlike the PVR calls, it sends no Accept
     * header and an unversioned JsonContent body.
     */
    @Throws(CTSError::class)
    suspend fun SystemMonitorRequest.setBookmark(
        config: CtsConfiguration,
        userToken: ServiceResult<UserToken>,
        params: SetBookmarkParams
    ): ServiceResult<Unit> = let { request ->
        withMetaInfo(version = userToken.serviceData.version) {
            val responseJson = withServerError {
                // The bookmark URL does not depend on the token; only the authorization headers
                // do.
                val uri = config.baseUrls.bookmarkBaseUrl +
                        "/bookmark"
                // Header order is the token's authorization headers first, then the CID header
                // from metaInfo.
                val headers = userToken.data.authorizationHeadersFromConfig(config) + request.metaInfo()
                with(request) { RestClient.putEx(URI(uri), requestHeaders = headers, entity = JsonContent(
                    json.encodeToString(params)
                )) }
            }
            // The bookmark response needs no status check.
            MetaInfoSourceData(responseJson, {})
        }
    }

    /**
     * Class form of a concurrency lock update, run by acquireConcurrencyLock. Invoking it with the
     * monitoring request builds the body and runs it through withMetaInfo with no version, so
     * authorization errors report MetaInfoVersion.current().
     */
    class ServiceClientCTS_UpdateConcurrencyLockScope(
        private val concurrencyInfo: CtsConcurrencyInfo,
        private val syncSession: SyncSession,
        private val restClientOptions: RestClientOptions,
    ) {
        suspend operator fun invoke(systemRequest: SystemMonitorRequest): ServiceResult<CtsConcurrencyInfo> {
            val body = UpdateConcurrencyLockScope_UpdateConcurrencyLockBody(concurrencyInfo, syncSession, systemRequest, restClientOptions)
            return withMetaInfo(cb = body::invoke)
        }
    }

    /**
     * Class form of the bookmark PUT, used by removeBookmark. It passes the token's version to
     * withMetaInfo, so authorization errors carry that version.
     */
    class ServiceClientCTS_SetBookmarkScope(
        private val serviceResult: ServiceResult<UserToken>,
        private val ctsConfiguration: CtsConfiguration,
        private val setBookmarkParams: SetBookmarkParams,
    ) {
        suspend operator fun invoke(systemRequest: SystemMonitorRequest): ServiceResult<Unit> {
            val body = SetBookmarkScope_SetBookmarkBody(ctsConfiguration, serviceResult, systemRequest, setBookmarkParams)
            return withMetaInfo(version = serviceResult.serviceData.version, cb = body::invoke)
        }
    }

    /**
     * Scope body run inside the MetaInfoScope. It performs the update request through
     * withServerError and pairs the reply with a deferred decoder that yields the refreshed lock
     * info.
     */
    class UpdateConcurrencyLockScope_UpdateConcurrencyLockBody(
        private val concurrencyInfo: CtsConcurrencyInfo,
        private val syncSession: SyncSession,
        private val systemRequest: SystemMonitorRequest,
        private val restClientOptions: RestClientOptions,
    ) {
        suspend operator fun invoke(serviceScope: MetaInfoScope): MetaInfoSourceData<CtsConcurrencyInfo> {
            val fetchResponse = UpdateConcurrencyLockScope_FetchConcurrencyResponse(concurrencyInfo, syncSession, systemRequest, restClientOptions)
            // A 5xx reply or a non-network IO failure throws here, before any decoding is set up.
            val respondeResult = serviceScope.withServerError(fetchResponse::invoke)

            // The decoder is built now but invoked later by withMetaInfo, after its status and
            // error-body checks.
            val rResponseCheck = UpdateConcurrencyLockScope_ConcurrencyLockUpdate(respondeResult, concurrencyInfo)

            return MetaInfoSourceData(respondeResult, rResponseCheck::invoke)
        }
    }

    /**
     * Scope body for UpdateRecordingAction. It POSTs the recording update through withServerError
     * and attaches the 409/202 status check as the deferred response.
     */
    class UpdateRecordingBody(
        private val cTSConfiguration: CtsConfiguration,
        private val serviceResult: ServiceResult<UserToken>,
        private val updateRecordingParams: UpdateRecordingParams,
        private val systemRequest: SystemMonitorRequest,
    ) {
        suspend operator fun invoke(serviceScope: MetaInfoScope): MetaInfoSourceData<Unit> {
            val updateRecordingRequest = UpdateRecordingBody_UpdateRecordingRequest(cTSConfiguration, serviceResult, updateRecordingParams, systemRequest)
            val rResponse = serviceScope.withServerError(updateRecordingRequest::invoke)
            return MetaInfoSourceData(rResponse, UpdateRecordingBody_RecordingResponseCheck(rResponse)::invoke)
        }
    }

    /**
     * Builds and sends the concurrency update GET. It carries only the CID header and no token
     * authorization headers.
     */
    class UpdateConcurrencyLockScope_FetchConcurrencyResponse(
        private val concurrencyInfo: CtsConcurrencyInfo,
        private val syncSession: SyncSession,
        private val systemRequest: SystemMonitorRequest,
        private val clientOptions: RestClientOptions
    ) {

        suspend operator fun invoke(): RestResponse {
            // The base URL comes from the lock info itself, not from CtsConfiguration.
            val baseurl = URI(concurrencyInfo.serviceBaseUrl + "/web/Concurrency/update")
            // listOfNotNull drops lock fields that are still null. A first request with no lockId,
            // sequenceToken or lock sends only schema, form and _clientId; once all three fields
            // are set, all six pairs are sent.
            val queryParams = listOfNotNull(
                "schema" to ServiceSchema.ConcurrencyService.schema,
                "form" to "json",
                "_clientId" to "player_${syncSession.deviceId}",
                concurrencyInfo.lockId?.let { "_id" to it },
                concurrencyInfo.sequenceToken?.let { "_sequenceToken" to it },
                concurrencyInfo.lock?.let { "_encryptedLock" to it }
            )
            // The caller's RestClientOptions are handed to this one request as options.
            return with(systemRequest) {
                RestClient.getEx(baseurl, systemRequest.metaInfo(), queryParams, options = clientOptions)
            }
        }

    }

    /**
     * Request half of UpdateRecordingBody. It builds the URL, headers and body and returns the raw
     * reply to withServerError.
     */
    class UpdateRecordingBody_UpdateRecordingRequest(
        private val cTSConfiguration: CtsConfiguration,
        private val serviceResult: ServiceResult<UserToken>,
        private val updateRecordingParams: UpdateRecordingParams,
        private val systemRequest: SystemMonitorRequest,
    ) {
        suspend operator fun invoke(): RestResponse {
            // For guid "g1" the URL ends in /update-recording-for-listing/g1; the ${"/"} template
            // is only a literal slash.
            val baseurl = cTSConfiguration.baseUrls.buildPvrUrl(serviceResult.data) + "/update-recording-for-listing${"/"}${updateRecordingParams.guid}"
            // Encoded with the explicit serializer. The body goes out as version 1 JSON while the
            // Accept header asks for v=2.
            val body = json.encodeToString(UpdateRecordingParams.serializer(), updateRecordingParams)
            return with(systemRequest) {
                // null is passed in the slot between the headers and the entity.
                RestClient.postEx(
                    URI(baseurl),
                    listOf(HttpHeaders.Accept.value to "application/json; v=2; charset=utf-8") + serviceResult.data.authorizationHeadersFromConfig(cTSConfiguration) + systemRequest.metaInfo(),
                    null,
                    entity = VersionedJsonContent(body, version = 1),
                )
            }
        }
    }

    /**
     * Scope body for the class-based bookmark path. It runs the PUT through withServerError and
     * pairs the reply with Client.NoOpResponseCheck, so any status that passes withServerError and
     * withMetaInfo's checks counts as success.
     */
    @Suppress("ConstructorDeprecation")
    class SetBookmarkScope_SetBookmarkBody(
        private val ctsConfiguration: CtsConfiguration,
        private val serviceResult: ServiceResult<UserToken>,
        private val systemRequest: SystemMonitorRequest,
        private val setBookmarkParams: SetBookmarkParams,
    ) {
        suspend operator fun invoke(serviceScope: MetaInfoScope): MetaInfoSourceData<Unit> {
            val rResponse = serviceScope.withServerError(ServiceClientCTS_SetBookmarkRequest(ctsConfiguration, serviceResult, systemRequest, setBookmarkParams)::invoke)
            return MetaInfoSourceData(rResponse, Client.NoOpResponseCheck)
        }
    }

    /**
     * Request half of the class-based bookmark path. It builds the URI itself and takes its
     * headers from SetBookmarkScope_SetBookmarkBody_FetchResponse.
     */
    @Suppress("ConstructorDeprecation")
    class ServiceClientCTS_SetBookmarkRequest(
        private val cTSConfiguration: CtsConfiguration,
        private val serviceResult: ServiceResult<UserToken>,
        private val systemRequest: SystemMonitorRequest,
        private val params: SetBookmarkParams) {
        suspend operator fun invoke(): RestResponse {

            val uri = URI(cTSConfiguration.baseUrls.bookmarkBaseUrl + "/bookmark")

            // The helper object is used here only for its headers list.
            val fetchResponse = SetBookmarkScope_SetBookmarkBody_FetchResponse(systemRequest, uri, cTSConfiguration, serviceResult, params)

            // The body is the unversioned JSON of params, the same payload the setBookmark
            // extension sends.
            return with(systemRequest) { RestClient.putEx(uri, requestHeaders = fetchResponse.headers, entity = JsonContent(json.encodeToString(params))) }
        }
    }

    /**
     * Deferred decoder for a concurrency update reply. It returns a copy of the lock info carrying
     * the server's new id, sequence token and encrypted lock.
     */
    @Suppress("ConstructorDeprecation")
    class UpdateConcurrencyLockScope_ConcurrencyLockUpdate(private val response: RestResponse, private val concurrencyInfo: CtsConcurrencyInfo) {
        operator fun invoke(): CtsConcurrencyInfo {
            debug { "updateConcurrencyLock: " + response.responseText }
            // A null body becomes "" and fails to decode. withMetaInfo then wraps the failure as
            // CTSError "unknown error" unless it is already a CTS or network error.
            val concurrencyUpdateResponse: ConcurrencyUpdateResponse = json.decodeFromString(ConcurrencyUpdateResponse.serializer(), response.responseText.orEmpty())
            // Only the three lock fields change; serviceBaseUrl and the rest are kept. A later
            // update or release built from this copy sends the new values as _id, _sequenceToken
            // and _encryptedLock.
            val result = concurrencyInfo.copy(
                lockId = concurrencyUpdateResponse.id,
                sequenceToken = concurrencyUpdateResponse.sequenceToken,
                lock = concurrencyUpdateResponse.encryptedLock
            )

            // Logs the lock info before the update here and the result on the next line, for
            // comparison in debug output.
            debug { "mediaSelector concurrency update  $concurrencyInfo" }
            debug { "mediaSelector concurrency update  $result" }

            return result
        }

        /**
         * Inline with a lambda message, so the string is built only when a sink exists and the
         * level allows DEBUG.
         */
        private inline fun debug(message: () -> String) {
            val tag = ServiceClientCTS.TAG
            val sink = Logger.sink
            // With no sink, or with Logger.level above DEBUG, the message lambda is never
            // evaluated.
            if (sink != null && Logger.level <= Logger.Level.DEBUG) {
                sink(tag, message(), null, null, null)
            }
        }
    }

    /**
     * Deferred status check for a recording update. 409 becomes CTSConflictError, and any status
     * other than 202 becomes CTSError.
     */
    class UpdateRecordingBody_RecordingResponseCheck(private val response: RestResponse) {
        operator fun invoke() {
            if (response.statusCode == HttpStatusCodes.Conflict) {
                throw CTSConflictError()
            } else if (response.statusCode != HttpStatusCodes.Accepted) {
                throw CTSError("unexpected response code ${response.statusCode}")
            }
        }
    }

    /**
     * Holds the shared empty response check for replies that need no inspection.
     */
    private object Client {
        /**
         * A lambda that takes nothing and returns Unit, matching the () -> Unit response slot of
         * MetaInfoSourceData.
         */
        val NoOpResponseCheck = {}
    }

    /**
     * Collects the request headers at construction: token authorization headers first, then the
     * CID header.
     */
    class SetBookmarkScope_SetBookmarkBody_FetchResponse(
        private val systemRequest: SystemMonitorRequest,
        uri: URI,
        private val cTSConfiguration: CtsConfiguration,
        private val serviceResult: ServiceResult<UserToken>,
        private val setBookmarkParams: SetBookmarkParams
    ) {
        /**
         * Mutable so that init can append; SetBookmarkRequest reads it as the header list for the
         * PUT.
         */
        val headers = mutableListOf<Pair<String, String>>()

        init {
            headers.addAll(serviceResult.data.authorizationHeadersFromConfig(cTSConfiguration))
            headers.addAll(systemRequest.metaInfo())
        }

    }

    /**
     * Class form of a user profile settings update, run by updateWatchlist under the
     * UpdateSettings code id.
     */
    class UpdateSettingsAction(
        private val serviceResult: ServiceResult<UserToken>,
        private val configuration: CtsConfiguration,
        private val settings: SettingsParams
    ) {
        suspend operator fun invoke(scope: SystemMonitorRequest): ServiceResult<Unit> = withMetaInfo(
            version = serviceResult.serviceData.version
        ) {
            val response = withServerError {
                val headers = serviceResult.data.authorizationHeadersFromConfig(configuration) +
                        scope.metaInfo()
                // The settings go to a fixed /data/UserProfile resource of the user profile
                // service, not to a path keyed by the token.
                val resourceUri = URI(
                    configuration.baseUrls.userProfileBaseUrl + "/data/UserProfile"
                )
                // Only settings.settings is sent, wrapped in UserProfileUpdateSettingsObject.
                val requestObject = UserProfileUpdateSettingsObject(settings.settings)
                // The request helpers are extensions the client provides on RestClient
                with(scope) {
                    // PATCH with schema and form=cjson as query pairs and the wrapped settings as
                    // unversioned JSON.
                    RestClient.patchEx(
                        resourceUri,
                        headers,
                        listOf(
                            "schema" to ServiceSchema.UserProfileService.schema,
                            "form" to "cjson"
                        ),
                        JsonContent(json.encodeToString(requestObject))
                    )
                }
            }
            // SettingsNoOpAction performs no check, so success is decided only by withServerError
            // and by withMetaInfo's 401, 404 and error-body checks.
            MetaInfoSourceData(
                responseJson = response,
                response = SettingsNoOpAction
            )
        }
    }
    /**
     * Class form of a series recording update, run by reportError under the UpdateSeriesRecording
     * code id.
     */
    class UpdateSeriesRecordingAction(
        private val serviceResult: ServiceResult<UserToken>,
        private val configuration: CtsConfiguration,
        private val params: UpdateSeriesRecordingParams
    ) {
        suspend operator fun invoke(scope: SystemMonitorRequest): ServiceResult<Unit> = withMetaInfo(
            version = serviceResult.serviceData.version
        ) {
            val response = withServerError {
                // For guid "s1" the URL ends in /update-recording-for-series/s1 under the token's
                // PVR base URL.
                val resourceUri = URI(configuration.baseUrls.buildPvrUrl(serviceResult.data) + "/update-recording-for-series/${params.guid}")
                val headers = listOf(
                    HttpHeaders.Accept.value to "application/json; v=2; charset=utf-8",
                ) + serviceResult.data.authorizationHeadersFromConfig(configuration) + scope.metaInfo()
                with(scope) {
                    // POST with a version 2 JSON body, while the single-recording update sends
                    // version 1.
                    RestClient.postEx(
                        resourceUri,
                        headers,
                        null,
                        VersionedJsonContent(json.encodeToString(params), version = 2)
                    )
                }
            }
            // Only 202 Accepted counts as success; 409 means a conflicting recording
            MetaInfoSourceData(response, {
                when {
                    response.statusCode == HttpStatusCodes.Accepted -> Unit
                    response.statusCode == HttpStatusCodes.Conflict -> throw CTSConflictError()
                    else -> throw CTSError("unexpected response code ${response.statusCode}")
                }
            })

        }
    }

    /**
     * Class form of a single recording update, run by updatePlayback. The request and check live
     * in UpdateRecordingBody.
     */
    class UpdateRecordingAction(
        private val serviceResult: ServiceResult<UserToken>,
        private val configuration: CtsConfiguration,
        private val params: UpdateRecordingParams
    ) {
        /**
         * The token's version is passed, so authorization errors carry it.
         */
        suspend operator fun invoke(scope: SystemMonitorRequest): ServiceResult<Unit> = withMetaInfo(
            version = serviceResult.serviceData.version,
            cb = UpdateRecordingBody(configuration, serviceResult, params, scope)::invoke
        )


    }

    /**
     * Response function that does nothing, used by UpdateSettingsAction in place of a status
     * check.
     */
    object SettingsNoOpAction : () -> Unit {
        override fun invoke() {
        }
    }

    object NoOpAction : () -> Unit {
        override fun invoke() {
        }
    }

    /**
     * Deletes one user list by id and parses the UserListResponse from the reply body.
     */
    suspend fun SystemMonitorRequest.deleteUserList(
        serviceResult: ServiceResult<UserToken>,
        config: CtsConfiguration,
        params: DeleteUserListParams
    ): ServiceResult<UserListResponse> =
        withMetaInfo(version = serviceResult.serviceData.version) {
            // Chained with let, so the reply is captured as r for the deferred parser. A null body
            // is parsed as "" and fails, which ends in withMetaInfo's wrapped error.
            withServerError {
                // SystemMonitorRequest is already an implicit receiver of this extension, so no
                // with(request) wrapper is used. The labeled this makes explicit that the CID
                // header comes from the request and not from the MetaInfoScope. An empty JSON
                // entity goes with the DELETE.
                RestClient.deleteEx(
                    action = URI("${config.baseUrls.userProfileBaseUrl}/data/UserList/${params.id}"),
                    requestHeaders = serviceResult.data
                        .authorizationHeadersFromConfig(config) + this@deleteUserList.metaInfo(),
                    requestParams = listOf("form" to "cjson"),
                    entity = JsonContent(data = "")
                )
            }.let { r ->
                MetaInfoSourceData(
                    responseJson = r,
                    response = { json.decodeFromString<UserListResponse>(r.responseText ?: "") }
                )
            }
        }

    /**
     * Deletes a single list item by id. The request shape is the same as deleteUserList, but no
     * body is parsed.
     */
    suspend fun SystemMonitorRequest.deleteUserListItem(
        serviceResult: ServiceResult<UserToken>,
        config: CtsConfiguration,
        params: DeleteUserListItemParams,
    ): ServiceResult<Unit> =
        withMetaInfo(version = serviceResult.serviceData.version) {
            withServerError {
                RestClient.deleteEx(
                    action = URI("${config.baseUrls.userProfileBaseUrl}/data/UserListItem/${params.id}"),
                    requestHeaders = serviceResult.data
                        .authorizationHeadersFromConfig(config) + this@deleteUserListItem.metaInfo(),
                    requestParams = listOf("form" to "cjson"),
                    entity = JsonContent(data = "")
                )
            }.let { r ->
                // The delete response carries no body to parse.
                MetaInfoSourceData(responseJson = r, response = {})
            }
        }

    /**
     * Deletes a series recording. The request and its status check are separate objects, and the
     * check is deferred to withMetaInfo's parse step.
     */
    suspend fun SystemMonitorRequest.deleteSeriesRecording(
        serviceResult: ServiceResult<UserToken>,
        config: CtsConfiguration,
        seriesSourceId: SeriesItemCount,
    ): ServiceResult<Unit> =
        withMetaInfo(version = serviceResult.serviceData.version) {
            withServerError {
                // The request object is built and invoked at once with (), and the raw reply goes
                // back to withServerError.
                DeleteSeriesRecordingRequest(
                    config = config,
                    serviceSeriesSourceId = seriesSourceId,
                    serviceResult = serviceResult,
                    systemMonitorRequest = this@deleteSeriesRecording
                )()
            }.let { r ->
                MetaInfoSourceData(responseJson = r, response = { DeleteSeriesRecordingStatusCheck(r)() })
            }
        }

    // Decodes the consumer account settings from a response body.
    internal class ResponseBodyParser(private val response: RestResponse) {
        /**
         * A null body is parsed as "", which fails to decode.
         */
        operator fun invoke(): ConsumerAccountSettings =
            json.decodeFromString<ConsumerAccountSettings>(response.responseText ?: "")
    }

    /**
     * Reads the token's distribution rights from distributionRightsUrl with the EntitlementService
     * schema and form=json, and parses the body as ApplicableDistributionRightsResponse.
     */
    suspend fun SystemMonitorRequest.getApplicableDistributionRights(
            config: CtsConfiguration,
            userToken: ServiceResult<UserToken>
    ): ServiceResult<ApplicableDistributionRightsResponse> =
            let { client ->
                withMetaInfo(version = userToken.serviceData.version) {
                    // let names the request client, so it stays reachable inside the MetaInfoScope
                    // lambda for the CID header and the with(client) call.
                    val response = withServerError {
                        val uri = URI(config.baseUrls.distributionRightsUrl)
                        val headers = userToken.data.authorizationHeadersFromConfig(config) + client.metaInfo()
                        val parameters = listOf(
                                "schema" to ServiceSchema.EntitlementService.schema,
                                "form" to "json"
                        )
                        with(client) { RestClient.getEx(uri, headers, parameters) }
                    }
                    MetaInfoSourceData(response, {
                        json.decodeFromString<ApplicableDistributionRightsResponse>(response.responseText ?: "")
                    })
                }
            }

    /**
     * Takes the base configuration instead of CtsConfiguration, so it uses
     * token.authorizationHeaders(config) rather than authorizationHeadersFromConfig.
     */
    suspend fun SystemMonitorRequest.getAccountSettings(
            config: CtsBaseConfiguration,
            userToken: ServiceResult<UserToken>
    ): ServiceResult<ConsumerAccountSettings> =
            let { client ->
                withMetaInfo(version = userToken.serviceData.version) {
                    val response = withServerError {
                        val token = userToken.data
                        // The path is the token's account id followed by its consumer id; for
                        // accountId 12 and consumerId 34 it ends in /12/34.
                        val uri = URI("${config.consumerAccountsBaseUrl}/${token.accountId}/${token.consumerId}")
                        val headers =
                                listOf(HttpHeaders.Accept.value to "application/json; v=2; charset=utf-8") +
                                        token.authorizationHeaders(config) +
                                        client.metaInfo()
                        // null query parameters, since both ids are carried only in the path.
                        with(client) { RestClient.getEx(uri, headers, null) }
                    }
                    MetaInfoSourceData(response, {
                        json.decodeFromString<ConsumerAccountSettings>(response.responseText ?: "")
                    })
                }
            }

    /**
     * Delegates to BookmarksRequest and runs it with this request. loadItems uses the same class
     * under the GetBookmarks code id.
     */
    suspend fun SystemMonitorRequest.getBookmarks(
            config: CtsConfiguration,
            params: GetBookmarksParams,
            userToken: ServiceResult<UserToken>
    ): ServiceResult<List<BookmarkData>> = BookmarksRequest(userToken, config, params)(this)

    /**
     * Holt eine Listing URL mit den angegebenen Parametern
     */
    suspend fun getListingsFeed(monitoringParams: SystemMonitoringParameter, params: ListingFeedParams): ServiceResult<ListingsFeedResponse> =
        SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.GetListingsFeed, monitoringParams) { request ->
            withMetaInfo<ListingsFeedResponse> {
                // The feed URL comes whole from params and no token headers are added; only the
                // CID header is sent.
                val response = withServerError {
                    with(request) {
                        // range is rangeStart-rangeEnd, so rangeStart 1 with rangeEnd null gives
                        // "1-". The params' queryPairs follow form and range.
                        RestClient.getEx(
                            action = URI(params.feedUrl),
                            request.metaInfo(),
                            requestParams = listOf(
                                "form" to "cjson",
                                "range" to "${params.rangeStart}-${params.rangeEnd ?: ""}"
                            ) + params.queryPairs
                        )
                    }
                }

                // FeedBodyParser is handed over unevaluated like the other parsers and runs in
                // withMetaInfo's parse step.
                MetaInfoSourceData(response, FeedBodyParser(response))
            }
        }

    /**
     * Fetches a program feed for a list of GUIDs, splitting long lists into parallel chunks. The
     * bookmark argument is passed on unchanged to each chunked call.
     */
    suspend fun getProgramFeed(
        bookmark: Bookmark?,
        params: ProgramFeedParams,
        monitoringParams: SystemMonitoringParameter
    ): ServiceResult<ProgramFeedResponse> {
        // Chunk size for GUID lists. It also sets the default range end of 2 * 15 = 30 and the
        // range end used for every chunk.
        val chunkSize = 15
        // Each call is measured under GetProgramFeed, including every chunk's recursive call, so a
        // split request produces one measurement per chunk plus the outer one.
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.GetProgramFeed, monitoringParams) { request ->
            if (params.guids.size > chunkSize) {
                // GUIDs blockweise parallel abfragen und die Ergebnisse zu einem Feed zusammenführen
                coroutineScope {
                    // Dividing the index by 15 groups GUIDs in their original order. For 40 GUIDs,
                    // indices 0-14, 15-29 and 30-39 form chunks of 15, 15 and 10, each fetched as
                    // its own request in parallel.
                    params
                        .guids
                        .mapIndexed { idx, guid -> idx / chunkSize to guid }
                        .groupBy { it.first }
                        .map { it.value }
                        .map {
                            async {
                                // Each chunk holds at most 15 GUIDs, so the recursive call always
                                // takes the single-request branch, with rangeEnd fixed at 30.
                                getProgramFeed(
                                    bookmark,
                                    params = params.copy(
                                        rangeEnd = chunkSize * 2,
                                        guids = it.map { it.second }
                                    ),
                                    monitoringParams
                                )
                            }
                        }
                        .awaitAll()
                        .run {
                            // Entries are concatenated in chunk order, because awaitAll keeps the
                            // order of its inputs. A failing chunk makes awaitAll throw, and
                            // coroutineScope cancels the other chunks.
                            val entries = fold(listOf<Program>()) { acc, pf -> acc + pf.data.entries }
                            // Every field except totalResults and entries comes from the first
                            // chunk's response. totalResults becomes the number of merged entries,
                            // and the meta info of all chunks is merged.
                            ServiceResult(
                                this[0].data.copy(
                                    totalResults = entries.size,
                                    entries = entries
                                ),
                                mergeMetaInfo()
                            )
                        }
                }
            } else {
                // Single-request path for 15 or fewer GUIDs.
                withMetaInfo<ProgramFeedResponse> {
                    val response = withServerError {
                        with(request) {
                            // With rangeEnd null the range ends at 30, so rangeStart 1 gives
                            // "1-30".
                            RestClient.getEx(
                                action = URI(params.feedUrl),
                                request.metaInfo(),
                                requestParams = listOf(
                                    "form" to "cjson",
                                    "range" to "${params.rangeStart}-${params.rangeEnd ?: (2 * chunkSize)}"
                                ) + params.queryPairs
                            )
                        }
                    }

                    MetaInfoSourceData(
                        response,
                        {
                            // A null body is parsed as "", which fails and is wrapped by
                            // withMetaInfo.
                            json.decodeFromString(
                                ProgramFeedResponse.serializer(),
                                response.responseText ?: ""
                            )
                        }
                    )
                }
            }
        }
    }

    /**
     * Reads nPVR info from get-npvr-info under the token's PVR base URL. A null body becomes ""
     * before decoding.
     */
    suspend fun SystemMonitorRequest.getPvrInfo(config: CtsConfiguration, userToken: ServiceResult<UserToken>): ServiceResult<NPvrInfo> {
        return let { client ->
            withMetaInfo(version = userToken.serviceData.version) {
                val responseJson: RestResponse = withServerError {
                    val headers =
                        listOf(Pair(HttpHeaders.Accept.value, "application/json; v=2; charset=utf-8")) + userToken.data.authorizationHeadersFromConfig(config) + client.metaInfo()
                    with(client) { RestClient.getEx(URI("${config.baseUrls.buildPvrUrl(userToken.data)}/get-npvr-info"), headers) }
                }

                MetaInfoSourceData(
                    responseJson = responseJson,
                    response = { json.decodeFromString<NPvrInfo>(responseJson.responseText.orEmpty()) }
                )
            }
        }
    }

    /**
     * Lists recordings, optionally paged and filtered by state, and gives the result its own
     * expiry.
     */
    suspend fun SystemMonitorRequest.getRecordings(
        config: CtsConfiguration,
        userToken: ServiceResult<UserToken>,
        params: GetRecordingsParams
    ): ServiceResult<GetRecordingsResponse> {
        return let { client ->
            withMetaInfo(version = userToken.serviceData.version) {
                val responseJson: RestResponse = withServerError {
                    val headers =
                        listOf(Pair(HttpHeaders.Accept.value, "application/json; v=2; charset=utf-8")) + userToken.data.authorizationHeadersFromConfig(config) + client.metaInfo()
                    // Only given filters are sent. limit 20 and offset 40 give the pairs limit=20
                    // and offset=40; states whose values are A and B give byRecordingStatus=A|B;
                    // when nullIfEmpty yields null, no state pair is added.
                    val queryParams = listOfNotNull(
                        params.limit?.let { Pair("limit", it.toString()) },
                        params.offset?.let { Pair("offset", it.toString()) },
                        params.states.nullIfEmpty()?.let { Pair("byRecordingStatus", it.joinToString(separator = "|") { it.value }) }
                    )
                    with(client) { RestClient.getEx(URI("${config.baseUrls.buildPvrUrl(userToken.data)}/get-recordings"), headers, queryParams) }
                }

                // Expiry example: a header date 10 minutes ahead wins over now plus one hour. With
                // no header date the list holds only now plus one hour, so min() always has an
                // element.
                MetaInfoSourceData(
                    responseJson = responseJson,
                    response = { json.decodeFromString<GetRecordingsResponse>(responseJson.responseText.orEmpty()) },
                    // expires at the response's header date or after the recordings cache duration, whichever is earlier
                    expirationData = {
                        MetaInfoSourceData.ExpirationData(
                            expires = listOfNotNull(
                                responseJson.headerDate,
                                Date(Date().time + duration.inWholeMilliseconds)
                            ).min()
                        )
                    }
                )
            }
        }
    }

    /**
     * Measurement ids for the backend calls. Ids run from 1 to 44 with no gaps and are set
     * explicitly, so reordering entries keeps them. The six MediaSelector entries share the title
     * mediaSelector and differ only in id.
     */
    enum class CodeIDs(override val id: Int, override val title: String) : CodeIDBase {
        GetFeedCount(1, "getFeedCount"),
        GetChannelStationsFeed(2, "getChannelStationsFeed"),
        GetChannelScheduleFeed(3, "getChannelScheduleFeed"),
        GetListingsFeed(4, "getListingsFeed"),
        GetProgramFeed(5, "getProgramFeed"),
        GetEntitledChannelsFeed(6, "getEntitledChannelsFeed"),
        GetUserToken(7, "getUserToken"),
        MediaSelectorNONE(8, "mediaSelector"),
        UpdateConcurrencyLock(9, "updateConcurrencyLock"),
        ReleaseConcurrencyLock(10, "releaseConcurrencyLock"),
        GetApplicableDistributionRights(11, "getApplicableDistributionRights"),
        GetSettings(12, "getSettings"),
        UpdateSettings(13, "updateSettings"),
        GetAccountSettings(14, "getAccountSettings"),
        CreateUserList(15, "createUserList"),
        DeleteUserList(16, "deleteUserList"),
        GetUserLists(17, "getUserLists"),
        CreateUserListItem(18, "createUserListItem"),
        UpdateUserListItem(19, "updateUserListItem"),
        DeleteUserListItem(20, "deleteUserListItem"),
        GetPvrInfo(21, "getPvrInfo"),
        GetRecordings(22, "getRecordings"),
        ScheduleRecording(23, "scheduleRecording"),
        UpdateRecording(24, "updateRecording"),
        DeleteRecording(25, "deleteRecording"),
        SetAutoDeleteForRecording(26, "setAutoDeleteForRecording"),
        GetSeriesRecordings(27, "getSeriesRecordings"),
        ScheduleSeriesRecording(28, "scheduleSeriesRecording"),
        UpdateSeriesRecording(29, "updateSeriesRecording"),
        DeleteSeriesRecording(30, "deleteSeriesRecording"),
        GetBookmarks(31, "getBookmarks"),
        GetBookmark(32, "getBookmark"),
        SetBookmark(33, "setBookmark"),
        GetCategoryFeed(34, "getCategoryFeed"),
        MediaSelectorLIVETV(35, "mediaSelector"),
        MediaSelectorINSTANTRESTART(36, "mediaSelector"),
        MediaSelectorTIMESHIFT(37, "mediaSelector"),
        MediaSelectorVOD(38, "mediaSelector"),
        MediaSelectorPVR(39, "mediaSelector"),
        AuthorizeDownload(40, "authorizeDownload"),
        AddDownload(41, "addDownload"),
        RemoveDownload(42, "removeDownload"),
        GetPersonalChannelList(43, "getPersonalChannelList"),
        GetFavoriteChannelList(44, "getFavoriteChannelList");
    }

    /**
     * Runs DeleteRecordingScope with the GuidWrapper under the DeleteRecording code id.
     */
    override suspend fun sendPlaybackStart(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, params: GuidWrapper, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit> {
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.DeleteRecording, monitoringParams, DeleteRecordingScope(infrastructure, configuration, params))

    }

    /**
     * Runs UpdateUserListItemCall with the given params under the UpdateUserListItem code id.
     */
    override suspend fun sendPlaybackStop(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, params: UpdateUserListItemParams, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit> {
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.UpdateUserListItem, monitoringParams, UpdateUserListItemCall(infrastructure, configuration, params))
    }

    /**
     * Deletes a user list through deleteUserList under DeleteUserList; the lambda's it is the
     * SystemMonitorRequest.
     */
    override suspend fun loadSettings(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, params: DeleteUserListParams, monitoringParams: SystemMonitoringParameter): ServiceResult<UserListResponse> {
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.DeleteUserList, monitoringParams, { it.deleteUserList(infrastructure, configuration, params) })
    }

    /**
     * Fetches a channel schedule feed through ChannelScheduleRequest under GetChannelScheduleFeed.
     */
    override suspend fun loadLaneData(context: SyncSession, params: ChannelScheduleParams, monitoringParams: SystemMonitoringParameter): ServiceResult<ChannelScheduleFeedResponse> {
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.GetChannelScheduleFeed, monitoringParams, ChannelScheduleRequest(params)::invoke)
    }

    /**
     * Reads settings through settingsRequest under the GetSettings code id.
     */
    override suspend fun loadConfig(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, monitoringParams: SystemMonitoringParameter): ServiceResult<Settings2> = SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.GetSettings, monitoringParams, settingsRequest(infrastructure, configuration))

    /**
     * Reads bookmarks through BookmarksRequest under GetBookmarks.
     */
    override suspend fun loadItems(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, params: GetBookmarksParams, monitoringParams: SystemMonitoringParameter): ServiceResult<List<BookmarkData>> {
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.GetBookmarks, monitoringParams, BookmarksRequest(infrastructure, configuration, params)::invoke)
    }

    /**
     * Updates the concurrency lock through ServiceClientCTS_UpdateConcurrencyLockScope under
     * UpdateConcurrencyLock. The returned info holds the server's new lock fields.
     */
    override suspend fun acquireConcurrencyLock(context: SyncSession, params: CtsConcurrencyInfo, monitoringParams: SystemMonitoringParameter, options: RestClientOptions): ServiceResult<CtsConcurrencyInfo> = SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.UpdateConcurrencyLock, monitoringParams, ServiceClientCTS_UpdateConcurrencyLockScope(params, context, options)::invoke)

    override suspend fun startStream(context: SyncSession, configuration: CtsConfiguration, params: MediaSelectorParams, infrastructure: ServiceResult<UserToken>, monitoringParams: SystemMonitoringParameter, options: RestClientOptions): ServiceResult<SmilInfo> {
        // The service type chooses which MediaSelector code id measures the call. The when lists
        // each ServiceType entry and has no else branch.
        val event = when (params.serviceType) {
            ServiceType.NONE -> CodeIDs.MediaSelectorNONE
            ServiceType.LIVETV -> CodeIDs.MediaSelectorLIVETV
            ServiceType.INSTANTRESTART -> CodeIDs.MediaSelectorINSTANTRESTART
            ServiceType.TIMESHIFT -> CodeIDs.MediaSelectorTIMESHIFT
            ServiceType.VOD -> CodeIDs.MediaSelectorVOD
            ServiceType.PVR -> CodeIDs.MediaSelectorPVR
        }
        // loadMediaSelector receives the token, params, configuration, options and session.
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, event, monitoringParams, { it.loadMediaSelector(infrastructure, params, configuration, options, context) })

    }

    override suspend fun loadCategory(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, params: GetUserListParams, monitoringParams: SystemMonitoringParameter): ServiceResult<UserListResponse> {
        // Context LiveTvChannels maps to GetPersonalChannelList, LiveTvFavorites to
        // GetFavoriteChannelList, and any other context to GetUserLists. All three run
        // UserListsContinuation.
        val event = if (params.context == ContextType.LiveTvChannels.value) CodeIDs.GetPersonalChannelList else if (params.context == ContextType.LiveTvFavorites.value) CodeIDs.GetFavoriteChannelList else CodeIDs.GetUserLists
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, event, monitoringParams, { it.UserListsContinuation(infrastructure, configuration, params) })
    }

    override suspend fun loadChannelList(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, params: UpdateUserListItemParams, monitoringParams: SystemMonitoringParameter): ServiceResult<UserListItem> {
        // Creates a list item through CreateUserListItemScope under CreateUserListItem.
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.CreateUserListItem, monitoringParams, CreateUserListItemScope(infrastructure, configuration, params))
    }

    /**
     * Reads nPVR info through getPvrInfo under GetPvrInfo.
     */
    override suspend fun loadAppInfo(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, monitoringParams: SystemMonitoringParameter): ServiceResult<NPvrInfo> = SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.GetPvrInfo, monitoringParams, { it.getPvrInfo(configuration, infrastructure) })

    override suspend fun reportError(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, params: UpdateSeriesRecordingParams, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit> {
        // Updates a series recording through UpdateSeriesRecordingAction under
        // UpdateSeriesRecording.
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.UpdateSeriesRecording, monitoringParams, UpdateSeriesRecordingAction(infrastructure, configuration, params)::invoke)

    }

    override suspend fun reportEvent(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, params: DeleteUserListItemParams, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit> {
        // Deletes a list item through deleteUserListItem under DeleteUserListItem.
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.DeleteUserListItem, monitoringParams, { it.deleteUserListItem(infrastructure, configuration, params) })

    }

    override suspend fun loadFeatures(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, monitoringParams: SystemMonitoringParameter): ServiceResult<ApplicableDistributionRightsResponse> {
        // Reads distribution rights through getApplicableDistributionRights under
        // GetApplicableDistributionRights.
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.GetApplicableDistributionRights, monitoringParams, { it.getApplicableDistributionRights(configuration, infrastructure) })
    }

    override suspend fun loadBanner(context: SyncSession, params: CategoryFeedParams, monitoringParams: SystemMonitoringParameter): ServiceResult<CategoryFeedResponse> {
        // Fetches a category feed through CategoryFeedRequest under GetCategoryFeed.
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.GetCategoryFeed, monitoringParams, CategoryFeedRequest(params)::invoke)
    }

    override suspend fun submitRating(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, params: ScheduleRecordingParams, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit> {
        // Schedules a single recording through ScheduleRecordingScope under ScheduleRecording.
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.ScheduleRecording, monitoringParams, ScheduleRecordingScope(configuration, infrastructure, params))
    }

    override suspend fun loadRecommendations(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, params: GetSeriesRecordingsParams, monitoringParams: SystemMonitoringParameter): ServiceResult<List<SeriesRecordingItem>> {
        // Reads series recordings through seriesRecordingsRequest under GetSeriesRecordings.
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.GetSeriesRecordings, monitoringParams, seriesRecordingsRequest(infrastructure, configuration, params))
    }

    override suspend fun updateProfile(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, params: RecordingAutoDelete, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit> {
        // Sets the keep flag of a recording through setAutoDeleteForRecording under
        // SetAutoDeleteForRecording.
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.SetAutoDeleteForRecording, monitoringParams, { it.setAutoDeleteForRecording(configuration, infrastructure, params) })
    }

    override suspend fun loadDetail(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, params: GetRecordingsParams, monitoringParams: SystemMonitoringParameter): ServiceResult<GetRecordingsResponse> {
        // Lists recordings through getRecordings under GetRecordings.
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.GetRecordings, monitoringParams, { it.getRecordings(configuration, infrastructure, params) })
    }

    override suspend fun deleteItem(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, params: ScheduleSeriesRecordingParams, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit> {
        // Schedules a series recording through scheduleSeriesRecording under
        // ScheduleSeriesRecording.
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.ScheduleSeriesRecording, monitoringParams, { it.scheduleSeriesRecording(configuration, infrastructure, params) })
    }

    override suspend fun loadTeaser(context: SyncSession, params: ProgramFeedParams, monitoringParams: SystemMonitoringParameter): ServiceResult<ProgramFeedResponse> {
        // Program feed with no bookmark. getProgramFeed does its own measurement, so none is added
        // here.
        return getProgramFeed(null, params, monitoringParams)
    }

    override suspend fun updateWatchlist(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, params: SettingsParams, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit> {
        // Updates user profile settings through UpdateSettingsAction under UpdateSettings.
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.UpdateSettings, monitoringParams, UpdateSettingsAction(infrastructure, configuration, params)::invoke)
    }

    /**
     * Reads account settings through getAccountSettings with the base configuration, under
     * GetAccountSettings.
     */
    override suspend fun loadRegions(baseConfiguration: CtsBaseConfiguration, infrastructure: ServiceResult<UserToken>, monitoringParams: SystemMonitoringParameter): ServiceResult<ConsumerAccountSettings> = SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.GetAccountSettings, monitoringParams, { it.getAccountSettings(baseConfiguration, infrastructure) })

    override suspend fun loadStartup(context: SyncSession, baseConfiguration: CtsBaseConfiguration, params: TokenParams, version: MetaInfoVersion, monitoringParams: SystemMonitoringParameter): ServiceResult<UserTokenResponse> {
        // Fetches a user token through UserTokenContinuation with the given version, base
        // configuration and token params.
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.GetUserToken, monitoringParams, { it.UserTokenContinuation(version, baseConfiguration, params) })
    }

    /**
     * Releases the lock under ReleaseConcurrencyLock. Any Throwable from the measured call is
     * caught, so a failed release reaches the caller as a ServiceResult holding an empty
     * ConcurrencyUnlockResponse.
     */
    override suspend fun releaseConcurrencyLock(context: SyncSession, params: CtsConcurrencyInfo, monitoringParams: SystemMonitoringParameter, options: RestClientOptions?): ServiceResult<ConcurrencyUnlockResponse> {
        try {
            return SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.ReleaseConcurrencyLock, monitoringParams, ReleaseConcurrencyLockScope(params, context, options))
        } catch (e: Throwable) { }
        return ServiceResult(ConcurrencyUnlockResponse())
    }

    override suspend fun sendFeedback(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, params: SeriesItemCount, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit> {
        // Deletes a series recording through deleteSeriesRecording under DeleteSeriesRecording.
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.DeleteSeriesRecording, monitoringParams, { it.deleteSeriesRecording(infrastructure, configuration, params) })
    }

    override suspend fun updatePlayback(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, params: UpdateRecordingParams, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit> {
        // Updates a single recording through UpdateRecordingAction under UpdateRecording.
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.UpdateRecording, monitoringParams, UpdateRecordingAction(infrastructure, configuration, params)::invoke)
    }

    override suspend fun removeBookmark(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, params: SetBookmarkParams, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit> {
        // Sends the bookmark PUT through ServiceClientCTS_SetBookmarkScope under SetBookmark.
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.SetBookmark, monitoringParams, ServiceClientCTS_SetBookmarkScope(infrastructure, configuration, params)::invoke)
    }

    override suspend fun loadTimeline(context: SyncSession, params: ListingFeedParams, monitoringParams: SystemMonitoringParameter): ServiceResult<ListingsFeedResponse> {
        // Listing feed through getListingsFeed, which measures itself.
        return getListingsFeed(monitoringParams, params)
    }

    override suspend fun loadEpg(context: SyncSession, params: EntitledChannelsParams, monitoringParams: SystemMonitoringParameter): ServiceResult<EntitledChannelsResponse> {
        // Entitled channels through EntitledChannelsFeedFetch, which gets this client, the session
        // and the monitoring parameters.
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.GetEntitledChannelsFeed, monitoringParams, EntitledChannelsFeedFetch(params, this, context, monitoringParams))
    }

    override suspend fun loadSearchHits(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, params: CreateUserListParams, monitoringParams: SystemMonitoringParameter): ServiceResult<UserList> {
        // Creates a user list through CreateUserListCall under CreateUserList.
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.CreateUserList, monitoringParams, CreateUserListCall(infrastructure, configuration, params))
    }

    override suspend fun loadTopics(context: SyncSession, params: ChannelStationParams, monitoringParams: SystemMonitoringParameter): ServiceResult<ChannelStationsFeedResponse> {
        // Channel stations through ChannelStationsFeedFetch under GetChannelStationsFeed.
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.GetChannelStationsFeed, monitoringParams, ChannelStationsFeedFetch(params))
    }


    /**
     * Holds the version only so errors raised from a reply can report it. Without one,
     * MetaInfoVersion.current() is used as in withMetaInfo.
     */
    data class MetaInfoScope(private val version: MetaInfoVersion?) {
        /**
         * Runs the request and filters out failures. IO errors and server-error statuses throw;
         * every other reply, including 4xx, is returned for withMetaInfo to check.
         */
        suspend fun withServerError(cb: (suspend () -> RestResponse)): RestResponse {
           val serverError = try {
               cb()
           } catch (e: IOException) {
               // Network errors are rethrown as they are. Any other IOException becomes
               // CTSServerError carrying its message and cause.
               if (e.isNetworkError()) throw e
               throw CTSServerError("IOException: ${e.message}", e, null)
           }
            // isServerError decides; such a body is then examined for a structured server
            // exception before the generic error.
            if (serverError.statusCode.isServerError) {
                val errorJson = serverError.responseText
                if (errorJson != null && errorJson.isNotEmpty()) {
                    // A decode failure stays inside the Result, so onSuccess does not run and
                    // control falls through to the CTSServerError below. The throw inside
                    // onSuccess happens outside runCatching and escapes.
                    runCatching { json.decodeFromString<ServerExceptionResponse>(errorJson) }.tryCatchLog(TAG).onSuccess {
                        // Only an entry with an id and a severity of exactly "ERROR" becomes
                        // CTSAuthenticationFailedError; severity "WARN" falls through to
                        // CTSServerError.
                        if (it.id != null && it.severity == "ERROR") {
                            Logger.warn(TAG) { "withServerError - response contains an error. response: $it" }
                            // The message is details and message joined by a space, and the
                            // scope's version is attached, or MetaInfoVersion.current() when the
                            // scope has none.
                            throw CTSAuthenticationFailedError("${it.details} ${it.message}",  version ?: MetaInfoVersion.current())
                        }
                    }
                }
                // Any other server-error reply becomes CTSServerError with the body, or "" when it
                // is null, and the status code.
                throw CTSServerError(serverError.responseText ?: "", statusCode = serverError.statusCode)
            }

            return serverError
        }
    }

    /**
     * A call that runs only when its work is invoked with the request of its measurement.
     */
    abstract class Scope<T> : suspend (SystemMonitorRequest) -> ServiceResult<T> {
        /**
         * Subclasses put the request here; it receives the request that the measurement passes in.
         */
        protected abstract suspend fun work(request: SystemMonitorRequest): ServiceResult<T>
        /**
         * Invoking the scope is the only thing that runs the work, so building a Scope sends
         * nothing.
         */
        override suspend fun invoke(request: SystemMonitorRequest): ServiceResult<T> = work(request)
    }

    /**
     * Shared state and helpers for every call: the json instance, withMetaInfo, the CID header,
     * the recordings cache duration and an XML parser factory, plus factories for recording and
     * lock-release scopes.
     */
    companion object {
    /**
     * Returns the scope unevaluated; nothing is sent until it is invoked with a request.
     */
    fun scheduleRecording(configuration: CtsConfiguration, actualToken: ServiceResult<UserToken>, params: ScheduleRecordingParams): Scope<Unit> =
        ScheduleRecordingScope(configuration, actualToken, params)

    /**
     * Also returns the scope unevaluated; serviceOptions may be null and is passed on to the
     * request.
     */
    fun releaseConcurrencyLock(concurrencyInfo: CtsConcurrencyInfo, session: SyncSession, serviceOptions: RestClientOptions?): Scope<ConcurrencyUnlockResponse> =
        ReleaseConcurrencyLockScope(concurrencyInfo, session, serviceOptions)

    /**
     * Schedules one recording by running ScheduleRecordingWrapper inside withMetaInfo with the
     * token's version.
     */
    private class ScheduleRecordingScope(
        private val configuration: CtsConfiguration,
        private val serviceResult: ServiceResult<UserToken>,
        private val params: ScheduleRecordingParams,
    ): Scope<Unit>() {
        protected override suspend fun work(request: SystemMonitorRequest): ServiceResult<Unit> {
            val type = serviceResult.serviceData.version
            return withMetaInfo(version = type) {
                ScheduleRecordingWrapper(configuration, serviceResult, params, request)(this)
            }
        }
    }

    private class ScheduleRecordingWrapper(
        private val configuration: CtsConfiguration,
        private val serviceResult: ServiceResult<UserToken>,
        private val params: ScheduleRecordingParams,
        private val request: SystemMonitorRequest,
    ): suspend (MetaInfoScope) -> MetaInfoSourceData<Unit> {
        /**
         * Runs the PUT through withServerError and pairs the reply with
         * ScheduleRecordingResponseCheck.
         */
        override suspend fun invoke(scope: MetaInfoScope): MetaInfoSourceData<Unit> {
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
        /**
         * PUT to schedule-recording-for-listing under the token's PVR base URL, with a version 1
         * JSON body and a v=2 Accept header.
         */
        override suspend fun invoke(): RestResponse {
            val data = serviceResult.data
            val headers = listOf(HttpHeaders.Accept.value to "application/json; v=2; charset=utf-8") +
                    data.authorizationHeadersFromConfig(configuration) +
                    request.metaInfo()
            val baseUrl = configuration.baseUrls.buildPvrUrl(data)
            // For guid "x1" the path ends in /schedule-recording-for-listing/x1.
            val uri = URI("$baseUrl/schedule-recording-for-listing/${params.guid}")
            return with(request) { RestClient.putEx(
                uri, headers, null,
                entity = VersionedJsonContent(json.encodeToString(params), version = 1),
            ) }
        }
    }

    private class ScheduleRecordingResponseCheck(
        private val response: RestResponse,
    ): () -> Unit {
        /**
         * withMetaInfo checks 401, 404 and the generic error body first, so this check sees only
         * replies that passed those three checks.
         */
        override fun invoke() {
            // A 403 body is read as CtsNpvrExceptionResponse; a null body becomes "{}".
            if (response.statusCode == HttpStatusCodes.Forbidden) {
                val exception = json.decodeFromString<CtsNpvrExceptionResponse>(response.responseText ?: "{}")
                // Only a reached recorded-hours quota becomes CTSQuotaFullError. Any other 403
                // falls through to the final check and ends as CTSError.
                if (exception.isRecordedHoursQuotaReached())
                    throw CTSQuotaFullError()
            }
            // 409 becomes CTSConflictError.
            if (response.statusCode == HttpStatusCodes.Conflict) {
                throw CTSConflictError()
            }
            // Only 202 counts as success; for example, 200 ends as CTSError naming 200.
            if (response.statusCode != HttpStatusCodes.Accepted) {
                throw CTSError("unexpected response code ${response.statusCode}")
            }
        }
    }

    private class ReleaseConcurrencyLockScope(
        private val concurrencyInfo: CtsConcurrencyInfo,
        private val session: SyncSession,
        private val serviceOptions: RestClientOptions?,
    ): Scope<ConcurrencyUnlockResponse>() {
        /**
         * withMetaInfo has no version here, so authorization errors report
         * MetaInfoVersion.current().
         */
        protected override suspend fun work(request: SystemMonitorRequest): ServiceResult<ConcurrencyUnlockResponse> =
            withMetaInfo {
                ReleaseLockWrapper(concurrencyInfo, session, request, serviceOptions)(this)
            }
    }

    private class ReleaseLockWrapper(
        private val concurrencyInfo: CtsConcurrencyInfo,
        private val session: SyncSession,
        private val request: SystemMonitorRequest,
        private val serviceOptions: RestClientOptions?,
    ): suspend (MetaInfoScope) -> MetaInfoSourceData<ConcurrencyUnlockResponse> {
        /**
         * Sends the unlock request through withServerError and defers decoding to
         * ReleaseLockResponseDecoder.
         */
        override suspend fun invoke(scope: MetaInfoScope): MetaInfoSourceData<ConcurrencyUnlockResponse> {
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
        private val options: RestClientOptions?,
    ): suspend () -> RestResponse {
        /**
         * DELETE to /web/Concurrency/unlock at the lock's own serviceBaseUrl, with the same query
         * pairs as an update; only the CID header is sent.
         */
        override suspend fun invoke(): RestResponse {
            val baseUrl = concurrencyInfo.serviceBaseUrl
            val uri = URI("$baseUrl/web/Concurrency/unlock")
            // Null lock fields are left out, as in the update request, so an info with no lockId
            // sends no _id.
            val params = listOfNotNull(
                "schema" to ServiceSchema.ConcurrencyService.schema,
                "form" to "json",
                "_clientId" to "player_" + session.deviceId,
                concurrencyInfo.lockId?.let { "_id" to it },
                concurrencyInfo.sequenceToken?.let { "_sequenceToken" to it },
                concurrencyInfo.lock?.let { "_encryptedLock" to it },
            )
            val headers = request.metaInfo()
            // options may be null and is passed on as is.
            return with(request) { RestClient.deleteEx(
                uri, headers, params,
                options = options,
            ) }
        }
    }

    private class ReleaseLockResponseDecoder(
        private val response: RestResponse,
        private val concurrencyInfo: CtsConcurrencyInfo,
    ): () -> ConcurrencyUnlockResponse {
        /**
         * Decodes the unlock reply. A null body becomes "" and fails to decode, which withMetaInfo
         * wraps.
         */
        override fun invoke(): ConcurrencyUnlockResponse {
            // Debug logs show the raw reply and then the released lock info.
            Logger.d { "releaseConcurrencyLock: ${response.responseText}\n" }
            val releaseLock = json.decodeFromString<ConcurrencyUnlockResponse>(response.responseText ?: "")
            Logger.d { "mediaSelector concurrency release $concurrencyInfo" }
            return releaseLock
        }
    }

    private class ReleaseResponseCheck(
        private val response: RestResponse,
    ): () -> Unit {
        override fun invoke() {
            if (response.statusCode == HttpStatusCodes.Conflict) {
                throw CTSConflictError()
            }
            if (response.statusCode != HttpStatusCodes.Accepted) {
                throw CTSError("unexpected response code ${response.statusCode}")
            }
        }
    }

        /**
         * One Json instance, configured by JsonSettings, encodes request bodies and decodes
         * replies across this client.
         */
        internal val json = Json {
            JsonSettings(this)
        }

        internal val startDate: Date = Calendar.getInstance().apply {
            set(2020, 1, 1)
        }.time

        /**
         * Runs cb inside a MetaInfoScope, checks the reply for errors and only then parses it. The
         * order is 401, then 404, then error body, then parsing, so the parser in parseResponse never sees a
         * reply that carries an error. With no version given, authorization errors report
         * MetaInfoVersion.current().
         */
        internal suspend fun <T : Any> withMetaInfo (useGenericErrorHandling: Boolean = true, ignoreNotFound: Boolean = false, version: MetaInfoVersion? = null, cb: (suspend MetaInfoScope.() -> MetaInfoSourceData<T>)): ServiceResult<T> {
            // Marks when the call started; it becomes requestTime in ServiceData.
            val startTime = Date()
            val scope = MetaInfoScope(version)
            // cb performs the HTTP request through the scope. withServerError inside it has
            // already thrown for IO failures and server-error statuses.
            val resp = scope.cb()
            val responseJson = resp.responseJson
            val parseResponse = resp.response
            val expirationData = resp.expirationData
            // 401 throws before the body is read, with the given version or
            // MetaInfoVersion.current().
            if (responseJson.statusCode == HttpStatusCodes.Unauthorized) {
                throw CTSAuthorizationError(HttpStatusCodes.Unauthorized.toString(), version ?: MetaInfoVersion.current())
            }
            // 404 throws CTSNotFoundError carrying the reply, unless the caller sets
            // ignoreNotFound.
            if (responseJson.statusCode == HttpStatusCodes.NotFound && !ignoreNotFound) {
                throw CTSNotFoundError(responseJson)
            }

            // Every non-empty body is decoded as ExceptionResponse, successful replies included. A
            // decoding failure here is not caught by this method.
            if (useGenericErrorHandling) {
                val errorJson = responseJson.responseText
                if (errorJson != null && errorJson.isNotEmpty()) {
                    val errorResponse = json.decodeFromString<ExceptionResponse>(errorJson)
                    // Only a body with a title and isException set to true counts as an error; any
                    // other body goes on to parsing.
                    if (errorResponse.title != null && errorResponse.isException == true) {
                        Logger.warn(TAG) { "withMetaInfo - response contains an error. response: $errorResponse" }
                        // The title prefix chooses the error. "AuthorizationException" gives
                        // CTSAuthorizationError; the five service prefixes on the next branch give
                        // CTSServerError with the reply's status; any other title gives CTSError.
                        // Each message is the title, a space and the description.
                        if (errorResponse.title.startsWith("AuthorizationException")) {
                            throw CTSAuthorizationError(errorResponse.title + " " + errorResponse.description,  version ?: MetaInfoVersion.current())
                        } else if (errorResponse.title.startsWith("InternalException") || errorResponse.title.startsWith("DependentServiceTimeoutException") || errorResponse.title.startsWith("AuthenticationException") || errorResponse.title.startsWith("ServiceConnectionException") || errorResponse.title.startsWith("ServiceUnavailableException")) {
                            throw CTSServerError(errorResponse.title + " " + errorResponse.description, statusCode = responseJson.statusCode)

                        } else {
                            throw CTSError(errorResponse.title + " " + errorResponse.description)
                        }
                    }

                }
            }
            // The parser or check runs now. A thrown CTSError or network error passes unchanged;
            // any other failure is wrapped as CTSError "unknown error" with the cause.
            // CtsErrorReporter receives the reply.
            val result = runCatching {
                parseResponse.invoke()
            }.tryCatchLog(TAG, CtsErrorReporter(responseJson)).getOrElse { if (it is CTSError || it.isNetworkError()) throw it else throw CTSError("unknown error", it) }

            // Custom expiry is computed from the parsed result. Without it, expires falls back to
            // the reply's header date and maxValidity stays null.
            val explicitExpirationData = expirationData?.invoke(result)
            val serviceData = ServiceData(
                requestTime = startTime,
                statusCode = responseJson.statusCode,
                expires = explicitExpirationData?.expires ?: responseJson.headerDate,
                maxValidity = explicitExpirationData?.maxValidity
            )
            return ServiceResult(result, serviceData)
        }

        /**
         * One hour; getRecordings uses it as the longest lifetime of its result.
         */
        internal val duration = 1.toDuration(DurationUnit.HOURS)
        /**
         * Builds the CID header sent with the requests built here: session id and call id joined
         * by "::", so session abc with call 7 gives abc::7.
         */
        internal fun SystemMonitorRequest.metaInfo(): List<Pair<String, String>> {
            return mutableListOf<Pair<String, String>>().apply {
                add("CID" to "${SystemMonitoringEvents.sessionId}::${callId}")
            }
        }

        /**
         * Shared XML parser factory. The three features turn off external general entities,
         * external parameter entities and external DTD loading.
         */
        internal val documentBuilderFactory = DocumentBuilderFactory.newInstance().apply {
            // Disable external entity resolution where the parser supports these features
            try {
                setFeature("http://xml.org/sax/features/external-general-entities", false)
                setFeature("http://xml.org/sax/features/external-parameter-entities", false)
                setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
            } catch (e: ParserConfigurationException) {
            }
        }

    }
}
