package de.meldalio.tv.cts.backend

import app.config3.CtsConfiguration
import app.request.body.VersionedJsonContent
import app.userdata.SystemMonitorRequest
import cache.MetaInfoSourceData
import cts.model.ConcurrencyUpdateResponse
import cts.model.CtsConcurrencyInfo
import cts.model.SetBookmarkParams
import cts.model.UserToken
import de.meldalio.net.http.HttpHeaders
import de.meldalio.net.http.HttpStatusCodes
import de.meldalio.net.http.client.RestClient
import de.meldalio.tv.cts.common.CTSConflictError
import de.meldalio.tv.cts.common.CTSError
import de.meldalio.tv.cts.common.ServiceSchema
import de.meldalio.util.log.Logger
import dnscache.RestClientOptions
import dnscache.RestResponse
import meta.info.cache.ServiceResult
import recording.UpdateRecordingParams
import java.net.URI

class ServiceClientCTS {

    class ServiceClientCTS_UpdateConcurrencyLockScope(
        private val concurrencyInfo: CtsConcurrencyInfo,
        private val syncSession: SyncSession,
        private val restClientOptions: RestClientOptions,
    ) {
        suspend operator fun invoke(systemRequest: SystemMonitorRequest): ServiceResult<CtsConcurrencyInfo> {
            // The concurrency update uses the default version and domain handling of withMetaInfo,
            // unlike the bookmark call.
            val body = UpdateConcurrencyLockScope_UpdateConcurrencyLockBody(concurrencyInfo, syncSession, systemRequest, restClientOptions)
            return withMetaInfo(fetchResult = body::invoke)
        }
    }

    class ServiceClientCTS_SetBookmarkScope(
        private val serviceResult: ServiceResult<UserToken>,
        private val ctsConfiguration: CtsConfiguration,
        private val setBookmarkParams: SetBookmarkParams,
    ) {
        suspend operator fun invoke(systemRequest: SystemMonitorRequest): ServiceResult<Unit> {
            val body = SetBookmarkScope_SetBookmarkBody(ctsConfiguration, serviceResult, systemRequest, setBookmarkParams)
            // The version comes from the token's service data type. Passing false makes an invalid
            // base domain count rather than be ignored.
            return withMetaInfo(ignoreInvalidBaseDomain = false, version = serviceResult.serviceData.type, fetchResult = body::invoke)
        }
    }

    class UpdateConcurrencyLockScope_UpdateConcurrencyLockBody(
        private val concurrencyInfo: CtsConcurrencyInfo,
        private val syncSession: SyncSession,
        private val systemRequest: SystemMonitorRequest,
        private val restClientOptions: RestClientOptions,
    ) {
        suspend operator fun invoke(serviceScope: MetaInfoScope): MetaInfoSourceData<CtsConcurrencyInfo> {
            val fetchResponse = UpdateConcurrencyLockScope_FetchConcurrencyResponse(concurrencyInfo, syncSession, systemRequest, restClientOptions)
            val respondeResult = serviceScope.withServerError(fetchResponse::invoke)

            val rResponseCheck = UpdateConcurrencyLockScope_ConcurrencyLockUpdate(respondeResult, concurrencyInfo)

            // The response check is passed in as a function rather than run here, so decoding
            // happens only when MetaInfoSourceData invokes it.
            return MetaInfoSourceData(respondeResult, rResponseCheck::invoke)
        }
    }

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

    class UpdateConcurrencyLockScope_FetchConcurrencyResponse(
        private val concurrencyInfo: CtsConcurrencyInfo,
        private val syncSession: SyncSession,
        private val systemRequest: SystemMonitorRequest,
        private val clientOptions: RestClientOptions
    ) {

        suspend operator fun invoke(): RestResponse {
            val baseurl = URI(concurrencyInfo.serviceBaseUrl + "/web/Concurrency/update")
            // listOfNotNull drops whichever of lockId, sequenceToken and lock is still null. A
            // first call with no lock sends only schema, form and _clientId. Later calls also
            // carry the values returned by the previous update.
            val queryParams = listOfNotNull(
                "schema" to ServiceSchema.ConcurrencyService.schema,
                "form" to "json",
                "_clientId" to "player_${syncSession.deviceId}",
                concurrencyInfo.lockId?.let { "_id" to it },
                concurrencyInfo.sequenceToken?.let { "_sequenceToken" to it },
                concurrencyInfo.lock?.let { "_encryptedLock" to it }
            )
            return with(systemRequest) {
                RestClient.get(baseurl, metaInfo(systemRequest), queryParams, options = clientOptions)
            }
        }

    }

    class UpdateRecordingBody_UpdateRecordingRequest(
        private val cTSConfiguration: CtsConfiguration,
        private val serviceResult: ServiceResult<UserToken>,
        private val updateRecordingParams: UpdateRecordingParams,
        private val systemRequest: SystemMonitorRequest,
    ) {
        suspend operator fun invoke(): RestResponse {
            // With guid "abc", the URL becomes the resolved base URL followed by
            // "/update-recording-for-listing/abc".
            val baseurl = cTSConfiguration.baseUrls.urlFor(serviceResult.derivativeData) + "/update-recording-for-listing${"/"}${updateRecordingParams.guid}"
            val body = json.encodeToString(UpdateRecordingParams.serializer(), updateRecordingParams)
            return with(systemRequest) {
                RestClient.post(
                    url = URI(baseurl),
                    headers = listOf(HttpHeaders.Accept.value to "application/json; v=2; charset=utf-8") + serviceResult.derivativeData.authorizationHeadersFromConfig(cTSConfiguration) + metaInfo(systemRequest),
                    null,
                    content = VersionedJsonContent(body, version = 1),
                )
            }
        }
    }

    @Suppress("ConstructorDeprecation")
    class SetBookmarkScope_SetBookmarkBody(
        private val ctsConfiguration: CtsConfiguration,
        private val serviceResult: ServiceResult<UserToken>,
        private val systemRequest: SystemMonitorRequest,
        private val setBookmarkParams: SetBookmarkParams,
    ) {
        suspend operator fun invoke(serviceScope: MetaInfoScope): MetaInfoSourceData<Unit> {
            val rResponse = serviceScope.withServerError(ServiceClientCTS_SetBookmarkRequest(ctsConfiguration, serviceResult, systemRequest, setBookmarkParams)::invoke)
            // Bookmark responses are not inspected, so any status that gets past withServerError
            // counts as success.
            return MetaInfoSourceData(rResponse, Client.NoOpResponseCheck)
        }
    }

    @Suppress("ConstructorDeprecation")
    class ServiceClientCTS_SetBookmarkRequest(
        private val cTSConfiguration: CtsConfiguration,
        private val serviceResult: ServiceResult<UserToken>,
        private val systemRequest: SystemMonitorRequest,
        private val params: SetBookmarkParams) {
        suspend operator fun invoke(): RestResponse {

            val builder = UriBuilder.fromUri(cTSConfiguration.serviceConfig.bookmarkContextSchemaUrl)
                .path(params.contextId)
                .apply {
                    // expirationDate is added as a query parameter only when set. Otherwise the
                    // URI is the schema URL plus the contextId path.
                    if (params.expirationDate != null) {
                        query("expirationDate", params.expirationDate)
                    }
                }

            val uri = builder.build()

            val fetchResponse = SetBookmarkScope_SetBookmarkBody_FetchResponse(systemRequest, uri, cTSConfiguration, serviceResult, params)

            return systemRequest.put(url = uri, clientConfig = Client.defaultRequestConfig, headers = fetchResponse.headers)
        }
    }

    @Suppress("ConstructorDeprecation")
    class UpdateConcurrencyLockScope_ConcurrencyLockUpdate(private val response: RestResponse, private val concurrencyInfo: CtsConcurrencyInfo) {
        operator fun invoke(): CtsConcurrencyInfo {
            debug { "updateConcurrencyLock: " + response.text }
            // A missing body is passed to the decoder as empty text.
            val concurrencyUpdateResponse: ConcurrencyUpdateResponse = json.decodeFromString(ConcurrencyUpdateResponse.serializer(), response.text.orEmpty())
            // copy keeps every other field, including serviceBaseUrl, and replaces only the three
            // lock fields with the server's answer. This makes the result ready to feed into the
            // next update call.
            val result = concurrencyInfo.copy(
                lockId = concurrencyUpdateResponse.id,
                sequenceToken = concurrencyUpdateResponse.sequenceToken,
                lock = concurrencyUpdateResponse.encryptedLock
            )

            debug { "mediaSelector concurrency update  $concurrencyInfo" }
            debug { "mediaSelector concurrency update  $result" }

            return result
        }

        private inline fun debug(message: () -> String) {
            val tag = ServiceClientCTS.TAG
            val sink = Logger.sink
            // Because the function is inline and the message is a lambda, the message string is
            // built only when a sink is set and the level allows DEBUG.
            if (sink != null && Logger.level <= Logger.Level.DEBUG) {
                sink(tag, message(), null, null, null)
            }
        }
    }

    class UpdateRecordingBody_RecordingResponseCheck(private val response: RestResponse) {
        operator fun invoke() {
            // Only 202 Accepted counts as success here. 409 Conflict becomes a CTSConflictError,
            // and every other status, 200 OK included, becomes a CTSError that names the code.
            if (response.statusCode == HttpStatusCodes.Conflict) {
                throw CTSConflictError()
            } else if (response.statusCode != HttpStatusCodes.Accepted) {
                throw CTSError("unexpected response code ${response.statusCode}")
            }
        }
    }

    private object Client {
        val NoOpResponseCheck = {}

        @Suppress("ConstructorDeprecation")
        val defaultRequestConfig: HttpClientConfig = {
        }
    }

    class SetBookmarkScope_SetBookmarkBody_FetchResponse(
        private val systemRequest: SystemMonitorRequest,
        uri: URI,
        private val cTSConfiguration: CtsConfiguration,
        private val serviceResult: ServiceResult<UserToken>,
        private val setBookmarkParams: SetBookmarkParams
    ) {
        val headers = mutableListOf<Pair<String, String>>()

        init {
            // Headers go in a fixed order: Accept, User-Agent, authorization, meta info, then the
            // content headers.
            headers.add("Accept" to "application/xml; v=5")
            headers.add("User-Agent" to cTSConfiguration.serviceConfig.userAgent)
            headers.addAll(serviceResult.derivativeData.authorizationHeadersFromConfig(cTSConfiguration))
            headers.addAll(metaInfo(systemRequest))
            if (!setBookmarkParams.stringBody.isNullOrEmpty()) {
                // addIfNotContainsKey leaves a Content-Type or Content-Length alone if the
                // authorization or meta-info headers already supplied one. Both headers are added
                // only when stringBody is non-empty.
                headers.addIfNotContainsKey("Content-Type" to "application/xml; charset=utf-8")
                headers.addIfNotContainsKey("Content-Length" to setBookmarkParams.stringBody!!.length.let(Integer::toString))
            }
        }

    }
}
