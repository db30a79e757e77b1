/*
 * Sends three consent and PIN operations (PIN verification, PIN change and CMP sync) as JSON POSTs
 * to the same "/setAla" path under the configured base URL. Each public method runs inside
 * SystemMonitoringEvents.executeCallbackAndCaptureError, tagged with its own CodeIDs entry. It
 * takes the login token from its parameters, builds headers with createHeaders and hands its
 * request block to withMetaInfo. The block decides which HTTP statuses count as an answer and
 * throws on the rest; withMetaInfo then unwraps the decoded data and attaches the request time and
 * status code. One shared json instance both encodes request bodies and decodes answers.
 */
package de.meldalio.tv.ala.backend

import app.config3.AlaConfiguration
import app.codeid.CodeIDBase
import app.monitoring.context.SystemMonitoringParameter
import app.pin.ChangePinParameters
import app.pin.ConsentApi
import app.pin.PinVerificationResponse
import app.pin.SyncCmpParameters
import app.pin.SyncCmpResponse
import app.pin.VerifyPinParameters
import app.request.body.JsonContent
import app.userdata.SystemMonitorRequest
import app.userdata.executeCallbackAndCaptureError
import account.LoginResult
import cache.MetaInfoSourceData
import de.meldalio.net.http.HttpHeaders
import de.meldalio.net.http.HttpStatusCodes
import de.meldalio.net.http.client.RestClient
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.tv.ala.common.AlaSyncResultError
import de.meldalio.tv.ala.common.AlaUnknownError
import de.meldalio.util.log.Logger
import meta.info.cache.MetaInfoVersion
import meta.info.cache.MetaInfoServiceData as ServiceData
import meta.info.cache.ServiceResult
import java.net.URI
import java.util.Date
import kotlinx.serialization.json.Json

class ServiceClientAla : ConsentApi {

    /**
     * Monitoring code identifiers; each public method passes exactly one of these as codeID, so
     * ids 1 to 3 tell which operation a monitoring event came from.
     */
    enum class CodeIDs(override val id: Int, override val title: String) : CodeIDBase {
        ChangePin(1, "changePin"),
        VerifyPin(2, "verifyPin"),
        SyncCmp(3, "syncCmp")
    }

    companion object {
        /**
         * Unknown keys are ignored and lenient parsing is on, so extra or loosely formatted fields
         * in a server answer do not make decoding fail.
         */
        private val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
        }

        /**
         * Builds the header list in a fixed order. The call id header is left out when the
         * request's call id is blank. The session id, API key, country code, device model and
         * access token are always added.
         */
        private fun createHeaders(request: SystemMonitorRequest, config: AlaConfiguration, token: LoginResult): List<Pair<String, String>> {
            return buildList {
                if(!request.callId.isBlank())
                    add(HttpHeaders.XDtCallId.value to request.callId)
                add(HttpHeaders.XDtSessionId.value to SystemMonitoringEvents.sessionId)
                add(HttpHeaders.XDtApiKey.value to config.apiKey)
                add(HttpHeaders.XDtCountryCode.value to config.countryCode)
                add(HttpHeaders.XDtDeviceModel.value to config.deviceModel)
                add(HttpHeaders.XDtAuthToken.value to token.access_token)
            }
        }

        // Runs the request and wraps its result with the request time and the HTTP status
        private suspend fun <T> withMetaInfo(version: MetaInfoVersion, cb: suspend () -> MetaInfoSourceData<T>): ServiceResult<T> {
            // Taken before cb runs, so the recorded time is when the request started, not when the
            // answer arrived.
            val requestTime = Date()
            val metaInfo = cb()
            val rawData = metaInfo.responseJson
            // A null decoded value is turned into AlaUnknownError carrying the token's
            // MetaInfoVersion instead of being returned.
            val data = metaInfo.response() ?: throw AlaUnknownError("Unknown error - the actual cause cannot be determined", version)
            return ServiceResult(data, ServiceData(requestTime, statusCode = rawData.statusCode))
        }
    }

    override suspend fun submitPinVerification(config: AlaConfiguration, params: VerifyPinParameters, monitoringParameter: SystemMonitoringParameter): ServiceResult<PinVerificationResponse> {
        return SystemMonitoringEvents.executeCallbackAndCaptureError(
            classID = ServiceClientAla.classID,
            codeID = CodeIDs.VerifyPin,
            monitoringParams = monitoringParameter
        ) { request ->
            val token = params.loginResult ?: throw IllegalArgumentException("no token data provided")
            // A missing loginResult throws IllegalArgumentException inside the monitoring callback
            // before any URL, header or body is built.
            withMetaInfo(token.serviceData.version) {
                val endpoint = config.baseUrl + "/setAla"
                val url = URI(endpoint)

                // request is the SystemMonitorRequest that executeCallbackAndCaptureError hands in;
                // it supplies the call id.
                val reqHeaders = createHeaders(request, config, token.data)

                // Encoded with the shared json instance, so its settings apply to the outgoing
                // body as well.
                val body = json.encodeToString(VerifyPinParameters.serializer(), params)

                // with(request) makes the monitoring request the receiver for the postEx call.
                val response = with(request) { RestClient.postEx(url, reqHeaders, entity = JsonContent(body)) }
                val tag = ServiceClientAla.TAG
                val sink = Logger.debugSink
                // Checking the sink and level first means the message string, which holds the full
                // response text, is only built when debug output will actually be written.
                if (sink != null && Logger.level <= Logger.Level.DEBUG) {
                    sink(tag, "PinVerify Result: ${response.statusCode} ${response.responseText}", null, null, null)
                }
                // Both 200 and 400 are treated as answers and decoded as PinVerificationResponse,
                // so a rejected PIN reaches the caller as data rather than as an exception. Any
                // other status, for example 500, throws AlaUnknownError with the status and
                // response text.
                when(response.statusCode) {
                    HttpStatusCodes.OK,
                    HttpStatusCodes.BadRequest -> {
                        // The decoder is passed as a lambda, so it runs when MetaInfoSourceData
                        // invokes it, not at this point. A null response text is decoded as an
                        // empty JSON object "{}".
                        MetaInfoSourceData(response, {
                            json.decodeFromString(PinVerificationResponse.serializer(), response.responseText ?: "{}")
                        })
                    }
                    else -> {
                        throw AlaUnknownError("Unable to verify user PIN - ${response.statusCode} - ${response.responseText}", token.serviceData.version)
                    }
                }
            }
        }
    }

    override suspend fun submitSyncCmp(config: AlaConfiguration, params: SyncCmpParameters, monitoringParameter: SystemMonitoringParameter): ServiceResult<SyncCmpResponse> {
        return SystemMonitoringEvents.executeCallbackAndCaptureError(
            classID = ServiceClientAla.classID,
            codeID = CodeIDs.SyncCmp,
            monitoringParams = monitoringParameter
        ) { request ->
            val token = params.token ?: throw IllegalArgumentException("no token data provided")
            // Here the token comes from params.token rather than loginResult; a null token still
            // throws IllegalArgumentException before any request is sent.
            withMetaInfo(token.serviceData.version) {
                val endpoint = config.baseUrl + "/setAla"
                val url = URI(endpoint)

                val reqHeaders = createHeaders(request, config, token.data)

                val body = json.encodeToString(SyncCmpParameters.serializer(), params)

                val response = with(request) { RestClient.postEx(url, reqHeaders, entity = JsonContent(body)) }
                val tag = ServiceClientAla.TAG
                val sink = Logger.debugSink
                if (sink != null && Logger.level <= Logger.Level.DEBUG) {
                    sink(tag, "SyncCmp Result: ${response.statusCode} ${response.responseText}", null, null, null)
                }
                when(response.statusCode) {
                    // Only 200 is accepted here, unlike the PIN calls, where 400 is also treated
                    // as an answer.
                    HttpStatusCodes.OK -> {
                        // Decoded right away, before MetaInfoSourceData is built, because the
                        // result flag must be read to decide success.
                        val verifyResult = json.decodeFromString(SyncCmpResponse.serializer(), response.responseText ?: "{}")
                        // A 200 whose messageContent.result is false throws AlaSyncResultError. A
                        // non-200 status such as 400 throws AlaUnknownError. Callers can therefore
                        // tell a refused sync apart from a failed call.
                        if (verifyResult.messageContent.result) {
                            MetaInfoSourceData(response, {
                                verifyResult
                            })
                        } else {
                            throw AlaSyncResultError("Unable to sync CMP data - ${response.statusCode} - ${response.responseText}", token.serviceData.version)
                        }
                    }
                    else -> {
                        throw AlaUnknownError("Unable to sync CMP data - ${response.statusCode} - ${response.responseText}", token.serviceData.version)
                    }
                }
            }
        }
    }

    /**
     * Shares the endpoint and response type with submitPinVerification; only the body serializer,
     * the CodeIDs entry and the log and error texts differ.
     */
    override suspend fun submitChangePin(config: AlaConfiguration, params: ChangePinParameters, monitoringParameter: SystemMonitoringParameter): ServiceResult<PinVerificationResponse> {
        return SystemMonitoringEvents.executeCallbackAndCaptureError(
            classID = ServiceClientAla.classID,
            codeID = CodeIDs.ChangePin,
            monitoringParams = monitoringParameter
        ) { request ->
            val token = params.token ?: throw IllegalArgumentException("no token data provided")
            withMetaInfo(token.serviceData.version) {
                val endpoint = config.baseUrl + "/setAla"
                val url = URI(endpoint)

                val reqHeaders = createHeaders(request, config, token.data)

                val body = json.encodeToString(ChangePinParameters.serializer(), params)

                val response = with(request) { RestClient.postEx(url, reqHeaders, entity = JsonContent(body)) }
                val tag = ServiceClientAla.TAG
                val sink = Logger.debugSink
                if (sink != null && Logger.level <= Logger.Level.DEBUG) {
                    sink(tag, "PinChange Result: ${response.statusCode} ${response.responseText}", null, null, null)
                }
                // Same status handling as submitPinVerification: 200 and 400 both decode to
                // PinVerificationResponse, and anything else throws AlaUnknownError with the
                // change-PIN message.
                when(response.statusCode) {
                    HttpStatusCodes.OK,
                    HttpStatusCodes.BadRequest -> {
                        MetaInfoSourceData(response, {
                            json.decodeFromString(PinVerificationResponse.serializer(), response.responseText ?: "{}")
                        })
                    }
                    else -> {
                        throw AlaUnknownError("Unable to change user PIN - ${response.statusCode} - ${response.responseText}", token.serviceData.version)
                    }
                }
            }
        }

    }
}
