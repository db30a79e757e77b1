/*
 * Loads remote configuration over HTTP: an OpenID well-known document plus three DCM documents
 * (error messages, device manifest and bootstrap settings). Each public method runs inside
 * SystemMonitoringEvents.measurePerformanceAndCaptureError, then withMetaInfo, whose MetaInfoScope
 * block performs the GET through withServerError and returns a MetaInfoSourceData holding the raw
 * response and a parser lambda. withMetaInfo runs that parser only after the block returns, turns
 * parse failures into ConfigurationLoadError, and packs the value with the request time, status
 * code and cache expiry into a ServiceResult. The three DCM calls send the previous eTag as
 * If-None-Match and hand back their oldData on a 304.
 */
package de.meldalio.tv.configuration.backend

import app.codeid.CodeIDBase
import app.config2.ConfigClient
import configuration.dcm.DcmErrorMessagesResponse
import configuration.dcm.GetDcmBootstrapParams
import configuration.dcm.GetDcmErrorMessagesParams
import configuration.dcm.GetDcmManifestParams
import de.meldalio.net.http.HttpHeaders
import de.meldalio.net.http.HttpStatusCodes
import de.meldalio.net.http.client.RestClient
import de.meldalio.rxjava.isNetworkError
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.tv.configuration.common.ConfigurationLoadError
import de.meldalio.tv.configuration.common.ConfigurationServerError
import de.meldalio.tv.configuration.common.ConfigurationTooManyRequestsError
import de.meldalio.tv.configuration.model.dcm.Bootstrap
import de.meldalio.tv.configuration.model.dcm.DcmManifestResponse
import de.meldalio.tv.configuration.model.dcm.DcmRequestParameterNames
import app.errors.tryCatchLog
import app.result.getOrElse
import app.result.getOrThrow
import httpstatus.isErrorStatus
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import cache.MetaInfoSourceData
import app.monitoring.context.SystemMonitoringParameter
import app.config3.OpenIdWellKnownConfiguration
import dnscache.RestResponse
import dnscache.cacheDirectivesDate
import dnscache.headerInfo
import meta.info.cache.MetaInfoServiceData as ServiceData
import meta.info.cache.ServiceResult
import app.userdata.SystemMonitorRequest
import app.userdata.measurePerformanceAndCaptureError
import net.zennezo.withQueryParams
import java.io.IOException
import java.net.URI
import java.util.Date

class ServiceClientConfiguration : ConfigClient {

    /**
     * Monitoring codes passed to measurePerformanceAndCaptureError; each entry is used by exactly
     * one of the four loader methods below.
     */
    enum class CodeIDs(override val id: Int, override val title: String) : CodeIDBase {
        GetWellKnownConfiguration(3, "getWellKnownConfiguration"),
        GetDcmBootstrap(4, "getDcmBootstrap"),
        GetDcmManifest(5, "getDcmManifest"),
        GetDcmErrorMessages(6, "getDcmErrorMessages")
    }

    /**
     * Sends a plain GET with no conditional header, so every successful response is decoded afresh
     * as OpenIdWellKnownConfiguration.
     */
    override suspend fun loadWellKnown(
        wellKnownUrl: String,
        monitoringParams: SystemMonitoringParameter,
    ): ServiceResult<OpenIdWellKnownConfiguration> = SystemMonitoringEvents.measurePerformanceAndCaptureError(
        classID,
        CodeIDs.GetWellKnownConfiguration,
        monitoringParams = monitoringParams
    ) { request ->
        withMetaInfo {
            // Unlike the DCM calls, this request carries its headers from buildRequestHeaders and
            // adds a cid query parameter joining the session id and call id with "::".
            val responseJson = withServerError {
                with(request) {
                    RestClient.getEx(
                        action = URI(wellKnownUrl).withQueryParams(
                            listOf("cid" to "${SystemMonitoringEvents.sessionId}::${request.callId}")
                        ),
                        requestHeaders = request.buildRequestHeaders()
                    )
                }
            }

            MetaInfoSourceData(
                responseJson = responseJson,
                response = {

                    val response_string = responseJson.responseText ?: ""

                    json.decodeFromString<OpenIdWellKnownConfiguration>(response_string)
                }
            )
        }
    }

    /**
     * Fetches the DCM error-message document. The URL's "{language}" placeholder is replaced
     * textually, so ".../{language}/messages" with language "de" becomes ".../de/messages".
     */
    override suspend fun fetchSession(
        params: GetDcmErrorMessagesParams,
        monitoringParams: SystemMonitoringParameter,
    ): ServiceResult<DcmErrorMessagesResponse> = SystemMonitoringEvents.measurePerformanceAndCaptureError(
        classID = classID,
        codeID = CodeIDs.GetDcmErrorMessages,
        monitoringParams = monitoringParams
    ) { request ->
        withMetaInfo {
            val responseJson =
                withServerError {
                    // The entries are Pair objects, never null, so listOfNotNull keeps all three
                    // and every request carries these parameters.
                    val queryParams = listOfNotNull(
                        DcmRequestParameterNames.DeviceId.value to params.deviceId,
                        DcmRequestParameterNames.DeviceModel.value to params.deviceModel,
                        DcmRequestParameterNames.ApplicationModel.value to params.applicationModel,
                    )
                    // If-None-Match is added only when earlier data exists and has an eTag;
                    // otherwise the server has no reason to answer 304.
                    val eTagHeaderPair = params.oldData?.eTag?.let {
                        HttpHeaders.IfNoneMatch.value to it
                    }
                    // The DCM calls identify themselves with the XDt call and session headers from
                    // callIdHeaders, plus the optional eTag header.
                    val requestHeaders = callIdHeaders(request.callId) + listOfNotNull(
                        eTagHeaderPair
                    )
                    with(request) {
                        RestClient.getEx(
                            action = URI(params.url.replace("{language}", params.language)),
                            requestHeaders = requestHeaders,
                            requestParams = queryParams
                        )
                    }
                }

            MetaInfoSourceData(
                responseJson = responseJson,
                response = {
                    when (responseJson.statusCode) {
                        // On 304 the cached object is returned unchanged. Without oldData a 304
                        // cannot be served, so it fails as a load error.
                        HttpStatusCodes.NotModified -> {
                            params.oldData
                                ?: throw ConfigurationLoadError("Not modified, but no old data")
                        }

                        // withServerError lets 429 through, so it can be raised here with the
                        // response's headerInfo attached.
                        HttpStatusCodes.TooManyRequests -> {
                            throw ConfigurationTooManyRequestsError(
                                "The device has sent too many requests in a given amount of time.",
                                responseJson.headerInfo
                            )
                        }

                        else -> {
                            // Only the first ETag header value is kept; copying it into the result
                            // lets the next call send it back as If-None-Match.
                            val eTag = responseJson.headers?.get(HttpHeaders.ETag.value)?.firstOrNull()
                            val responseText = responseJson.responseText ?: ""

                            json.decodeFromString<DcmErrorMessagesResponse>(responseText)
                                .copy(eTag = eTag)
                        }
                    }
                }
            )
        }
    }

    /**
     * Fetches the DCM manifest. Its query is the widest here, and the parsed body is enriched
     * before decoding.
     */
    override suspend fun fetchDeviceConfig(
        params: GetDcmManifestParams,
        monitoringParams: SystemMonitoringParameter,
    ): ServiceResult<DcmManifestResponse> = SystemMonitoringEvents.measurePerformanceAndCaptureError(
        classID = classID,
        codeID = CodeIDs.GetDcmManifest,
        monitoringParams = monitoringParams
    ) { request ->
        withMetaInfo {
            val responseJson =
                withServerError {
                    val queryParams = listOfNotNull(
                        DcmRequestParameterNames.DeviceId.value to params.deviceId,
                        DcmRequestParameterNames.DeviceModel.value to params.deviceModel,
                        DcmRequestParameterNames.ApplicationModel.value to params.applicationModel,
                        DcmRequestParameterNames.ApiLevel.value to params.apiLevel.toString(),
                        DcmRequestParameterNames.SubscriberType.value to (params.subscriberType
                            ?: "Guest"),
                        DcmRequestParameterNames.UserType.value to when (params.subscriberType != null) {
                            true -> params.userType ?: "normal"
                            false -> "normal"
                        },
                        params.version?.let {
                            DcmRequestParameterNames.Version.value to it
                        },
                        params.contextGroup?.let {
                            DcmRequestParameterNames.ContextGroup.value to it
                        },
                        params.atHome?.let {
                            // The Boolean is sent as the text "true" or "false".
                            DcmRequestParameterNames.AtHome.value to it.toString()
                        },
                    )
                    val eTagHeaderPair = params.oldData?.eTag?.let {
                        HttpHeaders.IfNoneMatch.value to it
                    }
                    val requestHeaders = callIdHeaders(request.callId) + listOfNotNull(
                        eTagHeaderPair
                    )
                    with(request) {
                        RestClient.getEx(
                            action = URI(params.url),
                            requestHeaders = requestHeaders,
                            requestParams = queryParams
                        )
                    }
                }

            MetaInfoSourceData(
                responseJson = responseJson,
                response = {
                    when (responseJson.statusCode) {
                        HttpStatusCodes.NotModified -> {
                            params.oldData
                                ?: throw ConfigurationLoadError("Not modified, but no old data")
                        }

                        HttpStatusCodes.TooManyRequests -> {
                            throw ConfigurationTooManyRequestsError(
                                "The device has sent too many requests in a given amount of time.",
                                responseJson.headerInfo
                            )
                        }

                        else -> {
                            // Same eTag extraction as the error-message call, with the same
                            // first-value rule.
                            val eTag = responseJson.headers?.get(HttpHeaders.ETag.value)?.firstOrNull()
                            val responseText = responseJson.responseText ?: ""

                            // The body must be a JSON object; any other shape makes jsonObject
                            // throw and is reported through withMetaInfo.
                            json.parseToJsonElement(responseText)
                                .jsonObject
                                .toMutableMap()
                                .apply {
                                    // The eTag and the requested subscriberType are written into
                                    // the JSON before decoding, so the model reads them like
                                    // server fields. A null value becomes JsonNull, and these keys
                                    // overwrite any that the server sent.
                                    this["eTag"] = JsonPrimitive(eTag)
                                    this["subscriberType"] = JsonPrimitive(params.subscriberType)
                                }.let(::JsonObject)
                                .let { body ->
                                    json.decodeFromJsonElement(DcmManifestResponse.serializer(), body)
                                        .copy(
                                            rawJson = body,
                                        )
                                }

                        }
                    }
                }
            )
        }
    }

    /**
     * Fetches the DCM bootstrap settings with an optional version parameter. Caching and status
     * handling match the other DCM calls.
     */
    override suspend fun fetchSettings(
        params: GetDcmBootstrapParams,
        monitoringParams: SystemMonitoringParameter,
    ): ServiceResult<Bootstrap> = SystemMonitoringEvents.measurePerformanceAndCaptureError(
        classID = classID,
        codeID = CodeIDs.GetDcmBootstrap,
        monitoringParams = monitoringParams
    ) { request ->
        withMetaInfo {
            // The query holds the three device identifiers plus version when params.version is
            // set.
            val responseJson =
                withServerError {
                    val queryParams = listOfNotNull(
                        DcmRequestParameterNames.DeviceId.value to params.deviceId,
                        DcmRequestParameterNames.DeviceModel.value to params.deviceModel,
                        DcmRequestParameterNames.ApplicationModel.value to params.applicationModel,
                        params.version?.let {
                            DcmRequestParameterNames.Version.value to it
                        },
                    )
                    val eTagHeaderPair = params.oldData?.eTag?.let {
                        HttpHeaders.IfNoneMatch.value to it
                    }
                    val requestHeaders = callIdHeaders(request.callId) + listOfNotNull(
                        eTagHeaderPair
                    )
                    with(request) {
                        RestClient.getEx(
                            action = URI(params.url),
                            requestHeaders = requestHeaders,
                            requestParams = queryParams
                        )
                    }
                }
            MetaInfoSourceData(
                responseJson = responseJson,
                response = {
                    when (responseJson.statusCode) {
                        HttpStatusCodes.NotModified -> {
                            params.oldData
                                ?: throw ConfigurationLoadError("Not modified, but no old data")
                        }

                        HttpStatusCodes.TooManyRequests -> {
                            throw ConfigurationTooManyRequestsError(
                                "The device has sent too many requests in a given amount of time.",
                                responseJson.headerInfo
                            )
                        }

                        else -> {
                            val eTag = responseJson.headers?.get(HttpHeaders.ETag.value)?.firstOrNull()
                            val responseText = responseJson.responseText ?: ""
                            // As with the manifest, the eTag is injected into the JSON object and
                            // rawJson keeps the augmented body rather than the exact server text.
                            json.parseToJsonElement(responseText)
                                .jsonObject
                                .toMutableMap()
                                .apply {
                                    this["eTag"] = JsonPrimitive(eTag)
                                }.let(::JsonObject)
                                .let { body ->
                                    json.decodeFromJsonElement(Bootstrap.serializer(), body)
                                        .copy(
                                            rawJson = body,
                                        )
                                }
                        }
                    }
                }
            )
        }
    }

    companion object {
        /**
         * ignoreUnknownKeys lets the server add fields without breaking decoding; only missing
         * required fields or wrong types fail.
         */
        private val json = Json {
            ignoreUnknownKeys = true
        }

        /**
         * Both headers are always present for DCM requests, even when callId is empty.
         */
        private fun callIdHeaders(callId: String): List<Pair<String, String>> = listOf(
            HttpHeaders.XDtCallId.value to callId,
            HttpHeaders.XDtSessionId.value to SystemMonitoringEvents.sessionId
        )

        /**
         * Header set for the well-known request: a blank callId drops DtCallId, while DtSessionId
         * is always sent.
         */
        private fun SystemMonitorRequest.buildRequestHeaders() = listOfNotNull(
            callId.takeIf { it.isNotBlank() }?.let {
                HttpHeaders.DtCallId.value to it
            },
            HttpHeaders.DtSessionId.value to SystemMonitoringEvents.sessionId
        )

        /**
         * Splits loading into two steps. cb runs the network request and returns the unparsed
         * result, then the parser runs here, so decoding errors are separated from transport
         * errors raised inside withServerError.
         */
        private suspend fun <T : Any> withMetaInfo(
            cb: suspend MetaInfoScope.() -> MetaInfoSourceData<T>
        ): ServiceResult<T> {
            // The timestamp is taken before cb runs, so requestTime marks when the request started
            // rather than when parsing ended.
            val requestTime = Date()

            val data = MetaInfoScope().cb()

            // Failures while processing the response are logged and
            // reported as ConfigurationLoadError.
            val value = runCatching { data.response() }
                .tryCatchLog(TAG) {
                    throw ConfigurationLoadError("Error while processing configuration response.", it)
                }
                .getOrElse { throw ConfigurationLoadError("Unknown error") }
                .getOrThrow()

            // Cache metadata comes from the raw response: the status code (304 included) and an
            // expiry date read from its cache directives.
            return ServiceResult(
                value,
                ServiceData(
                    requestTime = requestTime,
                    statusCode = data.responseJson.statusCode,
                    disableCache = data.disableCache,
                    expires = data.responseJson.cacheDirectivesDate,
                )
            )
        }

    }

    /**
     * Has no state. It exists so that withServerError is only reachable as a receiver method
     * inside withMetaInfo's block.
     */
    private class MetaInfoScope {

        suspend fun withServerError(block: suspend () -> RestResponse): RestResponse {

            // Fetches an HTTP response. IO failures that are not
            // network errors become a ConfigurationServerError,
            // error status codes a ConfigurationLoadError.
            val response: RestResponse = try {
                block()
            } catch (cause: IOException) {

                // We got a problem while connecting to
                // the configuration server or an
                // active failure while processing the
                // request or response.
                if (cause.isNetworkError().not()) {

                    throw ConfigurationServerError(
                        "IOException: ${cause.message}",
                        cause
                    )
                } else {

                    // Network errors pass through as the original IOException, so callers can tell
                    // lost connectivity apart from server-side failures.
                    throw cause
                }
            }

            // The response can be a failure or
            // a success and no Exception has been
            // thrown yet, so we need to check
            // if the response status code is an
            // error code.
            if (response.statusCode.isErrorStatus &&
                response.statusCode != HttpStatusCodes.TooManyRequests
            ) {

                // 429 is excluded so the callers' TooManyRequests branches can read its headers.
                // For other error statuses the body text, or "" when it is null, becomes the
                // message.
                throw ConfigurationLoadError(response.responseText.orEmpty())
            }

            return response
        }
    }
}
