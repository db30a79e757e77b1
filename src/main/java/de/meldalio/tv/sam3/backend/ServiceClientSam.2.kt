package de.meldalio.tv.sam3.backend

import account.BackChannelPollParams
import account.LoginResult
import account.MergeMailRequest
import account.MergeMailResponse
import account.VerifyPasswordErrorResponse
import account.VerifyPasswordRequest
import app.request.body.FormUrlEncodedContent
import app.userdata.SystemMonitorRequest
import app.config3.SamConfiguration
import de.meldalio.net.http.HttpHeaders
import de.meldalio.net.http.HttpStatusCodes
import de.meldalio.net.http.client.RestClient
import de.meldalio.tv.sam3.common.GrantType
import de.meldalio.tv.sam3.common.Sam3AccountLockedError
import de.meldalio.tv.sam3.common.Sam3BackChannelContinuePollingError
import de.meldalio.tv.sam3.common.Sam3BackChannelTimeoutError
import de.meldalio.tv.sam3.common.Sam3ErrorDetailString
import de.meldalio.tv.sam3.common.Sam3InvalidRefreshTokenError
import de.meldalio.tv.sam3.common.Sam3LoginFailedError
import de.meldalio.tv.sam3.common.Sam3UnknownError
import de.meldalio.util.log.Logger
import kotlinx.serialization.json.Json
import result.ParsedResult
import meta.info.cache.ServiceResult
import uri.withQueryParams
import java.net.URI

/**
 * Client for the SAM token and OTP endpoints. Every non-success answer is turned into a thrown
 * Sam3 error rather than a result value.
 */
internal class ServiceClientSam {

    suspend fun pollBackChannelLogin(
        configuration: SamConfiguration,
        params: BackChannelPollParams
    ): ServiceResult<LoginResult> = withRestClient {
        callSam {
            val response = RestClient.post(
                URI(configuration.tokenUrl),
                buildHeaders(),
                body = FormUrlEncodedContent(
                    listOf(
                        "client_id" to params.clientId,
                        "grant_type" to GrantType.RemoteLogin.value,
                        "auth_req_id" to params.authReqId,
                        "auth_req_sec" to params.authReqSec
                    )
                )
            )
            // 200 yields a LoginResult. 202 and 204 mean keep polling. Other codes end the poll
            // with an error.
            when (response.responseCode) {
                HttpStatusCodes.OK -> ParsedResult(response, { json.decodeFromString<LoginResult>(response.responseText ?: "") })

                // The login has not been confirmed yet, the caller polls again after the interval
                HttpStatusCodes.Accepted, HttpStatusCodes.NoContent -> throw Sam3BackChannelContinuePollingError(params.interval)

                HttpStatusCodes.BadRequest -> {
                    val text = response.responseText
                    // This is a case-sensitive substring match anywhere in the body, so only a 400
                    // whose text contains "timeout" counts as expiry.
                    if (text != null && text.contains("timeout")) {
                        throw Sam3BackChannelTimeoutError()
                    }
                    throw Sam3UnknownError("Unable to complete BackChannelLogin: ${response.responseCode} - ${response.responseText}")
                }

                else -> throw Sam3UnknownError("Unable to complete BackChannelLogin: ${response.responseCode} - ${response.responseText}")
            }
        }
    }

    suspend fun verifyPassword(
        configuration: SamConfiguration,
        request: VerifyPasswordRequest
    ): ServiceResult<LoginResult> = withRestClient {
        callSam {
            // Arguments are evaluated before the post, so a missing refresh token throws
            // IllegalArgumentException without any request being sent. listOfNotNull drops
            // client_secret when it is null.
            val response = RestClient.post(
                URI(configuration.tokenUrl),
                buildHeaders(),
                body = FormUrlEncodedContent(
                    listOfNotNull(
                        "client_id" to configuration.clientId,
                        configuration.clientSecret?.let { "client_secret" to it },
                        "grant_type" to GrantType.VerifyPassword.value,
                        "scope" to request.scope,
                        "refresh_token" to (request.refreshToken
                            ?: throw IllegalArgumentException("Password Check requires a Refresh Token")),
                        "password" to request.password
                    )
                )
            )
            when (response.responseCode) {
                HttpStatusCodes.OK -> ParsedResult(response, { json.decodeFromString<LoginResult>(response.responseText ?: "") })

                HttpStatusCodes.BadRequest -> {
                    val error = json.decodeFromString<VerifyPasswordErrorResponse>(response.responseText ?: "")
                    // The error description holds the detail code and, where given, a number separated by ';'
                    val details = (error.errorDescription ?: "").split(";")
                    val output = Logger.output
                    // Error details are logged only when an output is set and the level is DEBUG
                    // or finer.
                    if (output != null && Logger.level <= Logger.Level.DEBUG) {
                        output(TAG, error.toString(), null, null, null)
                    }
                    // An empty or unrecognised detail code falls through to Sam3UnknownError.
                    when (details.first()) {
                        Sam3ErrorDetailString.Invalid_Refresh_Token.value ->
                            throw Sam3InvalidRefreshTokenError("Password Verification failed")

                        Sam3ErrorDetailString.Login_Failed.value ->
                            throw Sam3LoginFailedError("Password Verification failed", details.last().trim().toIntOrNull())

                        Sam3ErrorDetailString.Account_locked_temporarily.value ->
                            throw Sam3AccountLockedError("Account locked temporarily", details.last().trim().toIntOrNull())

                        Sam3ErrorDetailString.Account_locked.value ->
                            throw Sam3AccountLockedError("Account locked")

                        else -> throw Sam3UnknownError("invalid request")
                    }
                }

                else -> throw Sam3UnknownError("unexpected SAM response to verifyPassword ${response.responseCode} - ${response.responseText}")
            }
        }
    }

    suspend fun sendMergeMail(request: MergeMailRequest): ServiceResult<MergeMailResponse> = withRestClient {
        callSam {
            // The nonce goes in the query string of the /otp path under request.url.
            val uri = URI(request.url + "/otp").withQueryParams(listOf("nonce" to request.nonce))
            val requestOutput = Logger.output
            if (requestOutput != null && Logger.level <= Logger.Level.DEBUG) {
                requestOutput(TAG, "sendMergeMail: request: nonce: ${request.nonce}", null, null, null)
            }
            val response = RestClient.post(
                uri,
                listOf(HttpHeaders.XDtAuthentication.value to request.authentication) + buildHeaders()
            )
            val responseOutput = Logger.output
            if (responseOutput != null && Logger.level <= Logger.Level.DEBUG) {
                responseOutput(TAG, "sendMergeMail: response: $response", null, null, null)
            }
            // Any status other than 200, including other 2xx codes, is treated as an error.
            if (response.responseCode != HttpStatusCodes.OK) {
                throw Sam3UnknownError("Unexpected AAS Response: ${response.responseCode} - ${response.responseText}")
            }
            ParsedResult(response, { json.decodeFromString<MergeMailResponse>(response.responseText ?: "") })
        }
    }

    companion object {
        /**
         * Unknown fields in SAM responses are ignored instead of failing decoding.
         */
        private val json: Json = Json { ignoreUnknownKeys = true }

        /**
         * Needs a SystemMonitorRequest receiver in scope. It sends its lang value as
         * Accept-Language.
         */
        private fun SystemMonitorRequest.buildHeaders(): List<Pair<String, String>> =
            listOf(HttpHeaders.AcceptLanguage.value to lang)

        /**
         * Exceptions thrown by the request propagate unchanged. Only a returned ParsedResult is
         * wrapped.
         */
        private suspend fun <T> callSam(request: suspend () -> ParsedResult<T>): ServiceResult<T> =
            ServiceResult(request())
    }
}
