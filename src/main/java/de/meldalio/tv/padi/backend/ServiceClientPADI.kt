/*
 * Implements the salt and token calls of AuthService: each builds a JSON request signed with
 * SHA-512 hashes of device identifiers, posts it to the given service endpoint, turns error
 * responses into typed exceptions and wraps the decoded body with request metadata. Both fetch
 * methods take the same path: measurePerformanceAndCaptureError wraps withMetaInfo, which runs a
 * MetaInfoScope block whose withServerError performs the POST and returns only an HTTP OK
 * response. The block then returns a MetaInfoSourceData holding the raw response and a lazy
 * decoder, which withMetaInfo runs and packs with request time, status code and a cache flag. The
 * companion's date format and Json instance are shared by both calls.
 */
package de.meldalio.tv.padi.backend

import app.auth.request.AuthService
import app.auth.request.GetSaltParams
import app.auth.request.GetTokenParams
import app.request.body.JsonContent
import cache.MetaInfoSourceData
import app.codeid.CodeIDBase
import de.meldalio.net.http.HttpHeaders
import de.meldalio.net.http.HttpStatusCodes
import de.meldalio.net.http.client.RestClient
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.tv.padi.common.PADIAPIKeyNotProvidedError
import de.meldalio.tv.padi.common.PADIAPIKeyValidationError
import de.meldalio.tv.padi.common.PADIAccessTokenDecryptionError
import de.meldalio.tv.padi.common.PADIAccessTokenError
import de.meldalio.tv.padi.common.PADIAuthenticationDataError
import de.meldalio.tv.padi.common.PADIBackendError
import de.meldalio.tv.padi.common.PADICountryCodeDataError
import de.meldalio.tv.padi.common.PADICountryCodeNotProvidedError
import de.meldalio.tv.padi.common.PADIDataMissingError
import de.meldalio.tv.padi.common.PADIDatabaseError
import de.meldalio.tv.padi.common.PADIDeviceIDNotInBodyError
import de.meldalio.tv.padi.common.PADIDeviceNotFoundError
import de.meldalio.tv.padi.common.PADIInvalidParameterError
import de.meldalio.tv.padi.common.PADIInvalidUriError
import de.meldalio.tv.padi.common.PADIMessageContentDataError
import de.meldalio.tv.padi.common.PADIMessageContentValidationError
import de.meldalio.tv.padi.common.PADIRequestLimitError
import de.meldalio.tv.padi.common.PADISaltTypeError
import de.meldalio.tv.padi.common.PADIServiceUnavailableError
import de.meldalio.tv.padi.common.PADISessionInformationNotProvidedError
import de.meldalio.tv.padi.common.PADISignatureValidationError
import de.meldalio.tv.padi.common.PADITimeoutError
import de.meldalio.tv.padi.common.PADITimestampError
import de.meldalio.tv.padi.common.PADIToManyRequestsFromDeviceError
import de.meldalio.tv.padi.common.PADITokenScopeNotProvidedError
import de.meldalio.tv.padi.common.PADIUnknownError
import de.meldalio.tv.padi.common.SDPBadGatewayError
import de.meldalio.tv.padi.common.SDPCertificateReadError
import de.meldalio.tv.padi.common.SDPCertificateValidationError
import de.meldalio.tv.padi.common.SDPCommonCommunicationError
import de.meldalio.tv.padi.common.SDPConnectionRefusedError
import de.meldalio.tv.padi.common.SDPNetworkError
import de.meldalio.tv.padi.common.SDPServiceUnavailableError
import de.meldalio.tv.padi.common.SDPTLSConnectionResetError
import de.meldalio.tv.padi.common.SDPTimeoutError
import de.meldalio.tv.padi.common.SDPURINotFoundError
import de.meldalio.tv.padi.common.SDPUnknownError
import de.meldalio.tv.padi.common.SDPUnknownSDPError
import de.meldalio.tv.padi.common.SDPUnknownServerError
import dnscache.RestResponse
import app.errors.tryCatchLog
import kotlinx.serialization.json.Json
import app.hash.hash
import net.zennezo.appendPath
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import padi.model.CustomerObject
import padi.model.GetSaltRequest
import padi.model.GetSaltResponse
import padi.model.GetTokenRequest
import padi.model.GetTokenResponse
import padi.model.MessageContentSaltRequest
import padi.model.MessageContentTokenRequest
import padi.model.PADIResponse
import padi.model.PayloadTokenRequest
import app.monitoring.context.SystemMonitoringParameter
import app.result.getOrElse
import app.result.getOrThrow
import meta.info.cache.MetaInfoServiceData as MetaServiceData
import meta.info.cache.ServiceResult
import app.userdata.SystemMonitorRequest
import app.userdata.measurePerformanceAndCaptureError

/**
 * Stateless apart from the companion's shared formatter and Json instance, so one instance can
 * serve concurrent fetchToken and fetchSalt calls.
 */
internal class ServiceClientPADI : AuthService {

    /**
     * Identifies each operation to the monitoring wrapper; fetchSalt reports GetSalt and
     * fetchToken reports GetToken as the codeID of their measurement.
     */
    enum class CodeIDs(
        override val id: Int,
        override val title: String
    ) : CodeIDBase {
        GetSalt(0x1, "getSalt"),
        GetToken(0x2, "getToken");
    }

    /**
     * Builds a token request whose device ID and signature both derive from the device identifiers
     * in context, posts it, and returns the decoded GetTokenResponse with caching disabled. Any
     * non-OK response ends in an exception thrown by withServerError, and a body that fails to
     * decode ends in PADIUnknownError from withMetaInfo.
     */
    override suspend fun fetchToken(
        context: ServiceClientCachePADI2,
        params: GetTokenParams,
        systemMonitoringParameter: SystemMonitoringParameter
    ): ServiceResult<GetTokenResponse> {
        // The lambda's request parameter is the monitoring request; its call id and the monitoring
        // session id are sent as headers.
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(
            classID = classID,
            codeID = CodeIDs.GetToken,
            monitoringParams = systemMonitoringParameter
        ) { request ->
            withMetaInfo {
                // Everything that builds and sends the request runs inside withServerError, so
                // only an HTTP OK response reaches the MetaInfoSourceData below.
                val response = withServerError {
                    // SimpleDateFormat keeps mutable state and is not thread-safe, so every use of
                    // the shared instance locks on it; the result is UTC with milliseconds and a
                    // literal Z suffix.
                    val timestamp = synchronized(dateFormat) { dateFormat.format(Date()) }
                    // The caller's access token is sent as the customer ID, with its type given as
                    // the fixed string "accessToken".
                    val partnerID = CustomerObject(
                        customerID = params.accessToken,
                        customerIdType = "accessToken",
                    )
                    val messageContentData = PayloadTokenRequest(
                        esn = params.ESN,
                        listOfIntents = params.listOfIntents,
                    )
                    // The device ID is the lowercased SHA-512 hash of the primary job's salt
                    // followed by the uppercased chip ID, MAC address and serial number, in that
                    // order; changing the order or the casing changes the hash.
                    val messageContent = MessageContentTokenRequest(
                        deviceID = (context.primaryJob?.salt +
                                context.chipID.uppercase() +
                                context.macAddress()?.uppercase() +
                                context.serialNumber.uppercase()
                                ).hash("SHA-512").lowercase(),
                        payload = messageContentData,
                        timeStamp = timestamp
                    )
                    // Built the same way as the device ID but from the secondary job's salt, and
                    // never sent on its own; it only enters the signature below.
                    val messageContentForSignature = (context.secondaryJob?.salt +
                            context.chipID.uppercase() +
                            context.macAddress()?.uppercase() +
                            context.serialNumber.uppercase()
                            ).hash("SHA-512").lowercase()
                    // The signature is computed over this exact serialized text, so changing the
                    // fields of MessageContentTokenRequest or the settings of json changes what is
                    // signed.
                    val messageContentString = json.encodeToString(
                        MessageContentTokenRequest.serializer(),
                        messageContent
                    )
                    // Signature over the serialized message content plus the secondary salt hash
                    val fullContentSignature =
                        (messageContentString + messageContentForSignature).hash("SHA-512")
                            .lowercase()
                    // The request carries messageContent as an object, which is serialized again
                    // as part of the body with the same json instance used for the signed string.
                    val getKeyTokenRequest = GetTokenRequest(
                        customerObject = partnerID,
                        messageContent = messageContent,
                        signature = fullContentSignature
                    )

                    // The path is appended to the endpoint given by the caller; the URI
                    // constructor throws on a malformed endpoint before anything is sent.
                    val url = URI(params.serviceEndpoint).appendPath("v1/getToken")
                    val requestId = request
                    with(requestId) {
                        // Headers come from getHeaders on the monitoring request, so the token and
                        // salt calls send the same set, differing only in the caller's values.
                        RestClient.postEx(
                            action = url,
                            requestHeaders = requestId.getHeaders(
                                deviceModel = params.deviceModel,
                                apiKey = params.apiKey,
                                countryCode = params.countryCode,
                            ),
                            entity = JsonContent(json.encodeToString(GetTokenRequest.serializer(), getKeyTokenRequest))
                        )
                    }
                }
                // Decoding is deferred into a lambda that withMetaInfo runs under runCatching; a
                // null responseText becomes an empty string, which fails to decode and ends up as
                // PADIUnknownError.
                MetaInfoSourceData(
                    responseJson = response,
                    response = {
                        json.decodeFromString(
                            GetTokenResponse.serializer(),
                            response.responseText ?: ""
                        )
                    },
                    disableCache = true
                )
            }
        }
    }

    /**
     * Requests a salt of the given type for this device, signed over the serialized message
     * content, the timestamp and the chip ID, and returns the decoded GetSaltResponse with caching
     * disabled.
     */
    override suspend fun fetchSalt(
        context: ServiceClientCachePADI2,
        params: GetSaltParams,
        systemMonitoringParameter: SystemMonitoringParameter
    ) : ServiceResult<GetSaltResponse> {
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(
            classID = classID,
            codeID = CodeIDs.GetSalt,
            monitoringParams = systemMonitoringParameter
        ) { request ->
            withMetaInfo {
                val response = withServerError {
                    // Locks the shared formatter as in fetchToken; here the timestamp is sent at
                    // the top level of the request and is also part of the signature.
                    val timestamp = synchronized(dateFormat) { dateFormat.format(Date()) }
                    val partnerID = CustomerObject(
                        customerID = params.accessToken,
                        customerIdType = "accessToken"
                    )

                    // Unlike the token call, a missing MAC address is sent as an empty string; MAC
                    // address and serial number are uppercased before sending.
                    val messageContent = MessageContentSaltRequest(
                        saltType = params.saltType.key(),
                        macAddress = context.macAddress()?.uppercase() ?: "",
                        serialNumber = context.serialNumber.uppercase()
                    )
                    // Serialized once so the signature covers the same text that json produces for
                    // messageContent inside the body.
                    val messageContentString = json.encodeToString(MessageContentSaltRequest.serializer(), messageContent)
                    // Signature is the lowercased SHA-512 of content text, then timestamp, then
                    // uppercased chip ID; the chip ID itself is not sent in this request.
                    val saltRequest = GetSaltRequest(
                        partnerId = partnerID,
                        messageContent = messageContent,
                        timestamp = timestamp,
                        signature = (messageContentString + timestamp + context.chipID.uppercase()).hash(
                            "SHA-512"
                        ).lowercase()
                    )
                    // Posted to the salt path under the caller's endpoint, with the same header
                    // set as the token call.
                    val url = URI(params.serviceEndpoint).appendPath("v1/getSalt")
                    val requestId = request
                    with(requestId) {
                        RestClient.postEx(
                            action = url,
                            requestHeaders = requestId.getHeaders(
                                deviceModel = params.deviceModel,
                                apiKey = params.apiKey,
                                countryCode = params.countryCode
                            ),
                            entity = JsonContent(
                                json.encodeToString(GetSaltRequest.serializer(), saltRequest)
                            )
                        )
                    }
                }

                // Same lazy decoding and cache flag as the token call, with GetSaltResponse as the
                // target type.
                MetaInfoSourceData(
                    responseJson = response,
                    response = {
                        json.decodeFromString(
                            GetSaltResponse.serializer(),
                            response.responseText ?: ""
                        )
                    },
                    disableCache = true
                )
            }
        }
    }

    internal companion object {

        /**
         * Shared by both fetch methods and guarded by synchronized at each use; the UTC time zone
         * makes the literal Z suffix correct regardless of the device's zone.
         */
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.GERMANY)
            .apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }

        /**
         * ignoreUnknownKeys lets responses carry fields the model classes lack; the same instance
         * encodes requests and decodes every response and error body.
         */
        private val json = Json { ignoreUnknownKeys = true }
        /**
         * Builds the header list from the monitoring request and the caller's values; the call id
         * header is added only when callId is not blank, while session id, device model, API key,
         * country code and a fixed token scope are always sent.
         */
        private fun SystemMonitorRequest.getHeaders(
            deviceModel: String,
            apiKey: String,
            countryCode: String
        ) = buildList {
            if (!callId.isBlank()) { add(HttpHeaders.XDtCallId.value to callId) }
            add(HttpHeaders.XDtSessionId.value to SystemMonitoringEvents.sessionId)
            add(HttpHeaders.XDtDeviceModel.value to deviceModel)
            add(HttpHeaders.XDtApiKey.value to apiKey)
            add(HttpHeaders.XDtCountryCode.value to countryCode)
            add(HttpHeaders.XDtTokenScope.value to "netflix-padi")
        }

        /**
         * Runs the block in a fresh MetaInfoScope, decodes its result, and returns it as a
         * ServiceResult with request time, HTTP status and the block's cache flag. Exceptions
         * thrown by the block, including those from withServerError, are not caught here and reach
         * the caller.
         */
        private suspend infix fun <T : Any> withMetaInfo(
            block: suspend MetaInfoScope.() -> MetaInfoSourceData<T>
        ) : ServiceResult<T> {

            // Taken before the block runs, so requestTime marks when the request started rather
            // than when the response arrived.
            val requestDate = Date()
            val responseData = MetaInfoScope().block()
            val response = responseData.responseJson
            val responseJson = responseData.response
            val disableCache = responseData.disableCache

            // Runs the deferred decoder under runCatching; a decode failure is handed to
            // tryCatchLog with TAG, whose handler wraps it in PADIUnknownError with the original
            // cause.
            val result = runCatching(responseJson)
                .tryCatchLog(TAG) {
                    throw PADIUnknownError(
                        message = "unknown error",
                        cause = it
                    )
                }
                .getOrElse {
                    // A fallback that throws a PADIUnknownError without a cause if a failure still
                    // remains after the handler above.
                    throw PADIUnknownError(
                        message = "Unknown error - the actual cause cannot be determined."
                    )
                }
                .getOrThrow()

            // The status code comes from the raw response, so after withServerError it is always
            // HTTP OK here.
            return ServiceResult(
                data = result,
                serviceData = MetaServiceData(
                    requestTime = requestDate,
                    statusCode = response.statusCode,
                    disableCache = disableCache
                )
            )
        }
    }


    /**
     * Receiver for the blocks passed to withMetaInfo; it holds no state and only makes
     * withServerError callable inside them.
     */
    private class MetaInfoScope {

        // Maps PADI and SDP error responses to typed errors; returns the response only on HTTP OK
        suspend fun withServerError(
            block: suspend () -> RestResponse
        ) : RestResponse {

            // The request is sent first; all classification below works on its status code and
            // body.
            val response = block()
            // Tries to read any body as a PADIResponse, using "{}" for a null body; on OK a decode
            // failure becomes PADIUnknownError with the raw status and text, while on other
            // statuses it yields null and classification falls through to the later checks.
            val errorResponse: PADIResponse? = runCatching {
                json.decodeFromString(
                    PADIResponse.serializer(),
                    response.responseText ?: "{}"
                )
            }.getOrElse { cause ->
                if (response.statusCode == HttpStatusCodes.OK) throw PADIUnknownError(
                    message = "Unknown error - the actual cause cannot be determined. " +
                            "(${response.statusCode} - ${response.responseText})",
                    cause = cause
                )
                // A null errorResponse skips both the error-code mapping and the SDP check,
                // leaving only the status-code mapping at the end.
                null
            }

            // Success is decided by status alone; an OK body that decodes as a PADIResponse is
            // returned even if it carries error fields.
            if (response.statusCode == HttpStatusCodes.OK) {
                return response
            }

            // Each status branch below throws in all its cases, so once errorcode is set the SDP
            // check and the final status mapping are never reached. The same code maps only under
            // its own status: for example 403 with errorcode 1429 becomes PADIUnknownError,
            // because 1429 is mapped only under 429.
            if (errorResponse?.errorcode != null) {
                when(response.statusCode) {
                    // Under 401 only 1500, 1502, 1555 and 1599 map to specific errors; each passes
                    // the server's errorinformation as the message.
                    HttpStatusCodes.Unauthorized -> {
                        when(errorResponse.errorcode) {
                            1500 -> throw PADIDataMissingError(
                                message = errorResponse.errorinformation
                            )
                            1502 -> throw PADIMessageContentDataError(
                                message = errorResponse.errorinformation
                            )
                            1555 -> throw PADIMessageContentValidationError(
                                message = errorResponse.errorinformation
                            )
                            1599 -> throw PADIToManyRequestsFromDeviceError(
                                message = errorResponse.errorinformation
                            )
                            else -> {
                                // The fallback message embeds the status and raw body text, so
                                // unmapped codes can still be diagnosed from logs.
                                throw PADIUnknownError(
                                    message = "Unknown error - the actual cause cannot be determined. " +
                                            "(${response.statusCode} - ${response.responseText})"
                                )
                            }
                        }
                    }

                    // The 403 branch maps the largest set of codes, 1200 to 1501; codes are
                    // matched exactly, so a nearby unlisted value falls to PADIUnknownError.
                    HttpStatusCodes.Forbidden -> {
                        when(errorResponse.errorcode) {
                            1200 -> throw PADIDeviceNotFoundError(
                                message = errorResponse.errorinformation
                            )
                            1300 -> throw PADISignatureValidationError(
                                message = errorResponse.errorinformation
                            )
                            1301 -> throw PADITimestampError(
                                message = errorResponse.errorinformation
                            )
                            1400 -> throw PADIAccessTokenError(
                                message = errorResponse.errorinformation
                            )
                            1401 -> throw PADISaltTypeError(
                                message = errorResponse.errorinformation
                            )
                            1402 -> throw PADIDeviceIDNotInBodyError(
                                message = errorResponse.errorinformation
                            )
                            1403 -> throw PADIAPIKeyValidationError(
                                message = errorResponse.errorinformation
                            )
                            1404 -> throw PADIAPIKeyNotProvidedError(
                                message = errorResponse.errorinformation
                            )
                            1405 -> throw PADISessionInformationNotProvidedError(
                                message = errorResponse.errorinformation
                            )
                            1406 -> throw PADITokenScopeNotProvidedError(
                                message = errorResponse.errorinformation
                            )
                            1407 -> throw PADICountryCodeNotProvidedError(
                                message = errorResponse.errorinformation
                            )
                            1408 -> throw PADICountryCodeDataError(
                                message = errorResponse.errorinformation
                            )
                            1409 -> throw PADIInvalidParameterError(
                                message = errorResponse.errorinformation
                            )
                            1410 -> throw PADIInvalidUriError(
                                message = errorResponse.errorinformation
                            )
                            1499 -> throw PADIAccessTokenDecryptionError(
                                message = errorResponse.errorinformation
                            )
                            1501 -> throw PADIAuthenticationDataError(
                                message = errorResponse.errorinformation
                            )
                            else -> {
                                throw PADIUnknownError(
                                    message = "Unknown error - the actual cause cannot be determined. " +
                                            "(${response.statusCode} - ${response.responseText})"
                                )
                            }
                        }
                    }

                    // For 429 only errorcode 1429 gives PADIRequestLimitError; any other code
                    // gives PADIUnknownError.
                    HttpStatusCodes.TooManyRequests -> {
                        when(errorResponse.errorcode) {
                            1429 -> throw PADIRequestLimitError(
                                message = errorResponse.errorinformation
                            )
                            else -> {
                                throw PADIUnknownError(
                                    message = "Unknown error - the actual cause cannot be determined. " +
                                            "(${response.statusCode} - ${response.responseText})"
                                )
                            }
                        }
                    }

                    // A 503 with errorcode 5242 or 5243 gives a backend or database error; a 503
                    // with no errorcode falls through to PADIServiceUnavailableError at the end.
                    HttpStatusCodes.ServiceUnavailable -> {
                        when(errorResponse.errorcode) {
                            5242 -> throw PADIBackendError(
                                message = errorResponse.errorinformation
                            )
                            5243 -> throw PADIDatabaseError(
                                message = errorResponse.errorinformation
                            )
                            else -> {
                                throw PADIUnknownError(
                                    message = "Unknown error - the actual cause cannot be determined. " +
                                            "(${response.statusCode} - ${response.responseText})"
                                )
                            }
                        }
                    }

                    else -> throw PADIUnknownError(
                        message = "Unknown error - the actual cause cannot be determined. " +
                                "(${response.statusCode} - ${response.responseText})"
                    )
                }
            }

            // Reached only when errorcode is null; a nested SDP error in the payload is matched by
            // its string code, and each case uses the nested result text as the message.
            errorResponse?.payload?.netflixError?.let { netflixSDPError ->
                when(netflixSDPError.error.errorCode) {
                    "999" -> throw SDPUnknownServerError(
                        message = netflixSDPError.result
                    )
                    "998" -> throw SDPCertificateReadError(
                        message = netflixSDPError.result
                    )
                    "997" -> throw SDPCertificateValidationError(
                        message = netflixSDPError.result
                    )
                    "996" -> throw SDPURINotFoundError(
                        message = netflixSDPError.result
                    )
                    "995" -> throw SDPTimeoutError(
                        message = netflixSDPError.result
                    )
                    "994" -> throw SDPCommonCommunicationError(
                        message = netflixSDPError.result
                    )
                    "993" -> throw SDPConnectionRefusedError(
                        message = netflixSDPError.result
                    )
                    "992" -> throw SDPTLSConnectionResetError(
                        message = netflixSDPError.result
                    )
                    "991" -> throw SDPNetworkError(
                        message = netflixSDPError.result
                    )
                    "990" -> throw SDPServiceUnavailableError(
                        message = netflixSDPError.result
                    )
                    "989" -> throw SDPBadGatewayError(
                        message = netflixSDPError.result
                    )
                    "666" -> throw SDPUnknownSDPError(
                        message = netflixSDPError.result
                    )
                    else -> {
                        // Unlisted SDP codes keep both the result text and the code in the
                        // message, so the raw value is not lost.
                        val message = "Unknown SDP error. ${netflixSDPError.result} - ${netflixSDPError.error.errorCode}"
                        throw SDPUnknownError(
                            message = message
                        )
                    }
                }
            }

            // Last resort when the body gave no error code and no nested SDP error; for example a
            // 502 with a body that fails to decode becomes PADIServiceUnavailableError, and a 408
            // becomes PADITimeoutError.
            when(response.statusCode) {
                HttpStatusCodes.BadGateway, HttpStatusCodes.ServiceUnavailable -> {
                    throw PADIServiceUnavailableError(
                        message = "Service unavailable"
                    )
                }

                HttpStatusCodes.GatewayTimeout -> {
                    throw PADITimeoutError(
                        message = "Gateway timeout"
                    )
                }

                HttpStatusCodes.RequestTimeout -> {
                    throw PADITimeoutError(
                        message = "Request timeout"
                    )
                }

                else -> {
                    // Every remaining non-OK status ends here, so withServerError never returns
                    // for a non-OK response.
                    throw PADIUnknownError(
                        message = "Unknown error - the actual cause cannot be determined. " +
                                "(${response.statusCode} - ${response.responseText})"
                    )
                }
            }
        }
    }
}
