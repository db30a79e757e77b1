/*
 * Fetches discovery rows and sends impression events to a GraphQL backend through a supplied
 * GraphQlClient, and wraps each reply as a ServiceResult that carries request time and expiry
 * metadata. Each public load runs inside a performance and error measurement block. Inside that
 * block, withMetaInfo calls a builder, and the builder first sends the query through withDETError.
 * withDETError maps the reply status to a thrown error or to an empty reply with a backoff window.
 * The builder then returns a deferred decoder that withMetaInfo invokes, so a parsing failure
 * surfaces as DETUnknownError.
 */
package de.meldalio.tv.det.backend

import app.codeid.CodeIDBase
import app.codeid.TypedCodeID
import app.discovery.DiscoveryParams
import app.discovery.DiscoveryService
import app.discovery.ImpressionsParams
import app.errors.tryCatchLog
import app.monitoring.context.SystemMonitoringParameter
import app.result.getOrElse
import app.result.getOrThrow
import app.userdata.measurePerformanceAndCaptureError
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.reportError
import de.meldalio.tv.det.common.DETDisabledError
import de.meldalio.tv.det.common.DETInternalError
import de.meldalio.tv.det.common.DETLinkError
import de.meldalio.tv.det.common.DETNetworkError
import de.meldalio.tv.det.common.DETParameterError
import de.meldalio.tv.det.common.DETTooManyRequestsError
import de.meldalio.tv.det.common.DETUnauthorizedError
import de.meldalio.tv.det.common.DETBadRequestError
import de.meldalio.tv.det.common.DETUnknownError
import det.model.DETIntentResponse
import det.model.DETResponse
import det.model.DiscoveryResponse
import det.model.ImpressionsResponse
import det.model.empty
import kotlinx.serialization.json.Json
import graphql.GraphQlClient
import kotlinx.coroutines.TimeoutCancellationException
import meta.info.cache.MetaInfoServiceData as ServiceData
import meta.info.cache.ServiceResult
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.math.absoluteValue

internal class ServiceClientDET: DiscoveryService {

    companion object {
        /**
         * Decoding skips fields in the payload that the model classes do not declare, so extra
         * backend fields do not make parsing fail.
         */
        private val json = Json { ignoreUnknownKeys = true }

        // Escapes a value for use inside a JSON string literal
        private fun escapeJson(value: String?): String? =
            value?.replace("\\", "\\\\")?.replace("\"", "\\\"")

        /**
         * Runs the send callback and turns the reply status into either an exception or a reply
         * the caller can use. A coroutine timeout is reported and replaced by an empty reply,
         * whose status then goes through the same check. Four statuses throw straight away. Four
         * others are reported and return an empty reply that holds only a refresh window in
         * seconds. Every other status returns the reply unchanged.
         */
        private suspend fun withDETError(
            classID: TypedCodeID,
            codeID: CodeIDBase,
            callId: String,
            cb: suspend () -> DETIntentResponse,
        ): DETIntentResponse {
            // Only TimeoutCancellationException is caught here; any other exception from the
            // callback passes through to the caller.
            val r = try {
                cb()
            } catch (ex: TimeoutCancellationException) {
                SystemMonitoringEvents.reportError(ex, classID, codeID, callId)
                DETIntentResponse.empty()
            }
            when (r.status) {
                "INVALID_DEEP_LINK" -> throw DETLinkError("Invalid deep link(s).")
                "DET_INVALID_PARAMETERS" -> throw DETParameterError("Invalid parameter.")
                "INTERNAL_ERROR" -> throw DETInternalError("Something else bad happened.")
                "NETWORK_ERROR" -> throw DETNetworkError("Indicates any other network error not covered by the three previous ones.")
                "DET_DISABLED" -> {
                    SystemMonitoringEvents.reportError(DETDisabledError("Indicates that DET has been disabled on the backend by Netflix."), classID, codeID, callId)
                    // The window is 21600 to 28800 seconds, which is 6 to 8 hours; the discovery
                    // path turns it into an expiry of 25200 seconds.
                    return DETIntentResponse.empty().copy(minRefreshWait = TimeUnit.HOURS.toSeconds(6), maxRefreshWait = TimeUnit.HOURS.toSeconds(8))
                }
                "HTTP_UNAUTHORIZED" -> {
                    SystemMonitoringEvents.reportError(DETUnauthorizedError("Indicates that authentication failed."), classID, codeID, callId)
                    return DETIntentResponse.empty().copy(minRefreshWait = TimeUnit.HOURS.toSeconds(6), maxRefreshWait = TimeUnit.HOURS.toSeconds(8))
                }
                "HTTP_TOO_MANY_REQUESTS" -> {
                    SystemMonitoringEvents.reportError(DETTooManyRequestsError("Indicates that tiles were requested too frequently from the same device."), classID, codeID, callId)
                    // Too many requests uses a shorter window: 3600 to 7200 seconds, which gives a
                    // discovery expiry of 5400 seconds.
                    return DETIntentResponse.empty().copy(minRefreshWait = TimeUnit.HOURS.toSeconds(1), maxRefreshWait = TimeUnit.HOURS.toSeconds(2))
                }
                "HTTP_BAD_REQUEST" -> {
                    SystemMonitoringEvents.reportError(DETBadRequestError("Indicates that one or more of the required options parameters was not present."), classID, codeID, callId)
                    return DETIntentResponse.empty().copy(minRefreshWait = TimeUnit.HOURS.toSeconds(6), maxRefreshWait = TimeUnit.HOURS.toSeconds(8))
                }
            }
            // Statuses not listed above, including success, reach here with the original payload
            // still in place.
            return r
        }

        /**
         * The request time is taken before the callback runs, so it covers the network call. The
         * response lambda is invoked only here, inside runCatching. Because of that, any exception
         * while decoding becomes a DETUnknownError with the cause attached. If the result is empty
         * and no cause is available, a plain DETUnknownError is thrown.
         */
        private suspend fun <T : Any> withMetaInfo(cb: suspend () -> MetaInfoSourceData<T>): ServiceResult<T> {
            val requestTime = Date()
            val data = cb()
            val response = data.response
            val expiryTimeInSeconds = data.expiryTimeInSeconds
            val result = kotlin.runCatching { response() }
                .tryCatchLog(tag) {
                    throw DETUnknownError("Unknown error", it)
                }
                .getOrElse { throw DETUnknownError("Unknown error - the actual cause cannot be determined.") }
                .getOrThrow()
            // The expiry is measured from the moment decoding finishes, not from the request time.
            // For example, 5400 seconds gives a date 90 minutes after now. With no expiry value,
            // expires stays null.
            val expiresDateTime = expiryTimeInSeconds?.let { Date(Date().time + TimeUnit.SECONDS.toMillis(it)) }
            return ServiceResult(result, ServiceData(requestTime = requestTime, expires = expiresDateTime))
        }
    }

    /**
     * Holds the DET reply together with a decoder that has not yet run, so decoding happens inside
     * withMetaInfo's error handling. It also holds an optional lifetime in seconds.
     */
    private data class MetaInfoSourceData<T>(
        val responseDETIntent: DETIntentResponse,
        val response: () -> T,
        val expiryTimeInSeconds: Long? = null,
    )


    /**
     * Sends the discovery query and builds its expiry from the reply's refresh window. For a
     * window of 21600 to 28800 seconds, the midpoint is 21600 + 7200 / 2 = 25200 seconds.
     */
    override suspend fun loadDiscovery(
        context: GraphQlClient,
        params: DiscoveryParams,
        monitoringParams: SystemMonitoringParameter
    ): ServiceResult<DiscoveryResponse> {
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.QueryDiscovery, monitoringParams) { req ->
            withMetaInfo {
                // Errors raised by the DET status are reported under the inner code ID and the
                // call ID of the measurement block.
                val serviceData = withDETError(req.classID, CodeIDs.QueryDiscovery2, req.callId) {
                    // A category, when present, becomes an extra argument after display: ROW. When
                    // it is null, nothing is added.
                    val category = params.category?.let { ", category: $it" } ?: ""
                    // Backslashes and quotes are escaped, because the value is placed inside a
                    // JSON string literal in the payload.
                    val interactionID = escapeJson(params.interactionID)
                    // A new random ID is generated on every call, so two requests never share a
                    // dtRequestID.
                    val dtRequestID = UUID.randomUUID()
                    val appVersion = context.appVersion
                    // The text is written as ${'$'} so that the GraphQL variable markers stay
                    // literal instead of being taken as Kotlin string templates.
                    context.sendQuery(partnerID = "example-client-1", graphQLPayload = """
                        {
                            "query": "query Discovery(${'$'}groupLimit:Int!, ${'$'}tileLimit:Int!, ${'$'}interactionID:String) {
                                discovery(interactionID: ${'$'}interactionID, display: ROW$category) {
                                    groups(limit: ${'$'}groupLimit) {
                                        title
                                        tiles(limit: ${'$'}tileLimit) {
                                            ... on ProfileTile {
                                                    deepLink(type: TV)
                                                    title
                                                    description
                                                    images {
                                                        tile(width: 417, height: 234, aspectRatioMode: FIXED) {
                                                            url
                                                        }
                                                    }
                                                }
                                            ... on VideoTile {
                                                    deepLink(type: TV)
                                                    title
                                                    description
                                                    shortDescription
                                                    maturityRating
                                                    genres
                                                    duration
                                                    images {
                                                        tile(width: 417, height: 234, aspectRatioMode: FIXED) {
                                                            url
                                                        }
                                                        hero(width: 1280, height: 720, aspectRatioMode: FIXED) {
                                                            url
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }",
                            "variables": {
                                "tileLimit": 15,
                                "groupLimit": 5,
                                "interactionID": "$interactionID",
                                "dtRequestID": "$dtRequestID"
                            },
                            "version": "$appVersion"
                        }                            
                        """.trimIndent(),
                        queryCommand = "discovery"
                    )
                }
                // Midpoint between the minimum and maximum refresh wait
                val estimatedExpiryTime = serviceData.minRefreshWait + (serviceData.maxRefreshWait - serviceData.minRefreshWait).absoluteValue / 2
                // A null discovery yields an empty one; the response's expireAt is copied onto it.
                MetaInfoSourceData(serviceData, {
                    json.serializersModule
                    // The payload string is decoded as a DETResponse, and only its first component
                    // is kept. A missing discovery is replaced by a default DiscoveryResponse
                    // before expireAt is copied onto it.
                    val (r) = json.decodeFromString(DETResponse.serializer(), serviceData.graphQLPayload)
                    (r.discovery ?: DiscoveryResponse()).copy(expireAt = serviceData.expireAt)
                }, expiryTimeInSeconds = estimatedExpiryTime)
            }
        }
    }

    /**
     * Sends one impression mutation covering all the given deep links. No expiry is passed, so the
     * result's expires is null.
     */
    override suspend fun loadImpressions(
        context: GraphQlClient,
        params: ImpressionsParams,
        monitoringParams: SystemMonitoringParameter,
    ): ServiceResult<ImpressionsResponse> {
        // Errors are reported with the caller's call ID from monitoringParams. The discovery path
        // uses the measurement block's own ID instead.
        val parentCallID = monitoringParams.parameterData.callId
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.SendImpressions, monitoringParams) { req ->
            withMetaInfo {
                val serviceData = withDETError(req.classID, CodeIDs.SendImpressions2, parentCallID) {
                    // Each deep link is escaped, quoted and joined with commas into a JSON array.
                    // An empty list gives an empty array.
                    context.sendQuery(partnerID = "example-client-1", graphQLPayload = """
                        {
                             "query" : "mutation SendImpressionEvent(${'$'}deepLinks:[String!]!) { sendImpressionEvent(deepLinks:${'$'}deepLinks,type:PRESENT) {status} }",
                             "variables" : {
                                  "deepLinks" : [
                                       ${params.deepLinks.joinToString(",\n") { "\"${escapeJson(it)}\"" }}
                                       ]
                             }
                        }
                        """.trimIndent(),
                        queryCommand = "impression"
                    )
                }
                // The payload is decoded straight into an ImpressionsResponse, and any decoding
                // failure becomes DETUnknownError in withMetaInfo.
                MetaInfoSourceData(serviceData, {
                    json.serializersModule
                    json.decodeFromString(ImpressionsResponse.serializer(), serviceData.graphQLPayload)
                })
            }
        }
    }

    /**
     * Each operation has two IDs with the same title. The first labels the measurement block. The
     * second labels errors reported from the DET status check.
     */
    enum class CodeIDs(override val id: Int, override val title: String): CodeIDBase {
        QueryDiscovery(1, "queryDiscovery"),
        QueryDiscovery2(2, "queryDiscovery"),
        SendImpressions(3, "sendImpressions"),
        SendImpressions2(4, "sendImpressions"),
    }
}
