package de.meldalio.tv.sam3.backend

import app.codeid.CodeIDBase
import app.config3.SamConfiguration
import app.errors.handleFailure
import app.monitoring.context.SystemMonitoringParameter
import app.result.orThrow
import app.result.unwrap
import app.sam.context.ServiceClientContext
import app.userdata.SystemMonitorRequest
import app.userdata.executeCallbackAndCaptureError
import app.userdata.measurePerformanceAndCaptureError
import cache.MetaInfoSourceData
import cache.createExpirationData
import dnscache.RestResponse
import client.SamServiceClient
import account.BackChannelInfo
import account.BackChannelLoginInitRequest
import account.BackChannelPollParams
import account.CheckAccountParams
import account.CheckAccountResponse
import account.GetIdTokenParams
import account.GetUserInfoParams
import account.LoginResult
import account.MergeAccountParams
import account.MergeAccountResponse
import account.MergeMailRequest
import account.MergeMailResponse
import account.OpenIdUserInfo
import account.VerifyPasswordRequest
import de.meldalio.net.http.HttpHeaders
import de.meldalio.net.http.HttpStatusCodes
import de.meldalio.net.http.client.RestClient
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.tv.sam3.common.Sam3UnknownError
import de.meldalio.tv.sam3.model.LoginType
import kotlinx.serialization.json.Json
import meta.info.cache.MetaInfoVersion
import meta.info.cache.ServiceData
import meta.info.cache.ServiceResult
import java.net.URI
import java.util.ArrayList
import java.util.Date
import kotlin.jvm.internal.Ref

internal class ServiceClientSam : SamServiceClient {

    /**
     * Gets the user info from SAM.
     */
    override suspend fun getUserInfo(
        configuration: SamConfiguration,
        getUserInfoParams: GetUserInfoParams,
        currentMetaInfoVersion: MetaInfoVersion?,
        systemMonitoringParams: SystemMonitoringParameter?
    ): ServiceResult<OpenIdUserInfo> =
        measurePerformanceAndCaptureError(SystemMonitoringEvents, logger, CodeIDs.GetUserInfo,
            systemMonitoringParams,
            GetUserInfoSuspend(configuration, getUserInfoParams, currentMetaInfoVersion)
        )

    /**
     * Requests an ID token from SAM.
     */
    override suspend fun getIdToken(
        serviceClientSampleContext: ServiceClientContext,
        getIdTokenParams: GetIdTokenParams,
        systemMonitoringParams: SystemMonitoringParameter?
    ): ServiceResult<LoginResult> =
        executeCallbackAndCaptureError(SystemMonitoringEvents, logger, CodeIDs.GetIdToken, systemMonitoringParams,
            GetIdTokenSuspend(getIdTokenParams, serviceClientSampleContext, systemMonitoringParams, this)
        )

    /**
     * Requests SAM to send a merge mail.
     */
    override suspend fun sendMergeMail(
        params: MergeMailRequest,
        systemMonitoringParams: SystemMonitoringParameter?
    ): ServiceResult<MergeMailResponse> =
        measurePerformanceAndCaptureError(SystemMonitoringEvents, logger, CodeIDs.SendMergeMail, systemMonitoringParams, SendMergeMailCollector(params))

    /**
     * Sends the verify password request to SAM.
     */
    override suspend fun verifyPassword(configuration: SamConfiguration, params: VerifyPasswordRequest, systemMonitoringParams: SystemMonitoringParameter?): ServiceResult<LoginResult> {
        return measurePerformanceAndCaptureError(SystemMonitoringEvents, logger, CodeIDs.VerifyPassword, systemMonitoringParams, VerifyPasswordCollector(configuration, params))
    }

    /**
     * Checks the Amazon account at AAS.
     */
    override suspend fun checkAmazonAccount(params: CheckAccountParams, systemMonitoringParams: SystemMonitoringParameter?): ServiceResult<CheckAccountResponse> {
        return measurePerformanceAndCaptureError(SystemMonitoringEvents, logger, CodeIDs.CheckAmazonAccount, systemMonitoringParams) {
            // Builds the ServiceResult, whose ServiceData carries the request date, status code
            // and cache flag next to the decoded CheckAccountResponse.
            withMetaInfo {
                val uri = URI("${params.endpoint}/account")

                // The amazon token header comes first, followed by the request id header from
                // buildHeaders.
                val headers = listOf(HttpHeaders.XDtAuthentication.value to params.amazonToken) + buildHeaders()

                val m = RestClient.getEx(url = uri, headers = headers)

                // Any status other than 200 fails before the body is decoded, and the status code
                // and raw text go into the error message.
                if (m.statusCode != HttpStatusCodes.OK) {
                    throw Sam3UnknownError("Unexpected AAS Response: ${m.statusCode} - ${m.responseText}")
                }

                // The body is passed as a lambda so that withMetaInfo decodes it under its own
                // error handling; a null response text is decoded as an empty string.
                MetaInfoSourceData(
                    response = m,
                    body = { json.decodeFromString<CheckAccountResponse>(m.responseText ?: "") }
                )
            }
        }
    }

    /**
     * Merges the Amazon account.
     */
    override suspend fun mergeAmazonAccount(
        params: MergeAccountParams,
        systemMonitoringParams: SystemMonitoringParameter?
    ): ServiceResult<MergeAccountResponse> =
        measurePerformanceAndCaptureError(SystemMonitoringEvents, logger, CodeIDs.MergeAmazonAccount, systemMonitoringParams, MergeAmazonAccountSuspend(params))

    /**
     * Starts a back channel login at SAM.
     */
    override suspend fun initializeBackChannelLogin(
        configuration: SamConfiguration,
        backChannelLoginInitRequest: BackChannelLoginInitRequest,
        systemMonitoringParams: SystemMonitoringParameter?
    ): ServiceResult<BackChannelInfo> =
        measurePerformanceAndCaptureError(SystemMonitoringEvents, logger, CodeIDs.InitializeBackChannelLogin,
            systemMonitoringParams,
            InitBackChannelLoginSuspend(backChannelLoginInitRequest, configuration)
        )

    /**
     * Polls SAM for the state of the back channel login.
     */
    override suspend fun pollBackChannelLogin(
        configuration: SamConfiguration,
        pollParams: BackChannelPollParams,
        systemMonitoringParams: SystemMonitoringParameter?
    ): ServiceResult<LoginResult> =
        measurePerformanceAndCaptureError(SystemMonitoringEvents, logger, CodeIDs.PollBackChannelLogin, systemMonitoringParams, PollBackChannelLoginCollector(configuration, pollParams))

    companion object {

        // Extension on SystemMonitorRequest, so it can be called inside the monitoring blocks,
        // where callId is available.
        private fun SystemMonitorRequest.buildHeaders(): List<Pair<String, String>> {
            val headers = ArrayList<Pair<String, String>>()
            // The request id joins the monitoring session id and this request's callId with "::",
            // so session "s1" and call 7 give "s1::7".
            headers.add(HttpHeaders.XRequestId.value to "${SystemMonitoringEvents.sessionId}::$callId")
            return headers
        }

        /**
         * Runs the request and wraps its parsed body together with the request meta data.
         */
        private suspend fun <T> withMetaInfo(cb: suspend () -> MetaInfoSourceData<T>): ServiceResult<T> {
            // Captured before the callback runs, so requestDate marks when the request started
            // rather than when its response arrived.
            val requestDate = Date()
            val data = cb()
            val response = data.response
            val body = data.body
            val expirationMapper = data.expirationMapper
            val fromCache = data.fromCache
            // The body is decoded only here, so parse errors go through errorHandler and the
            // fallback Sam3UnknownError instead of escaping from the callback.
            val result = runCatching { body() }
                .handleFailure(errorHandler) {
                    throw Sam3UnknownError("Unknown error - the actual cause cannot be determined")
                }
                .orThrow {
                    throw Sam3UnknownError("Unknown error - the actual cause cannot be determined")
                }
                .unwrap()
            // Expiration comes from the parsed result; without an expirationMapper, maxAge and
            // expiresAt stay null.
            val expiration = expirationMapper?.invoke(result)
            return ServiceResult(
                result,
                ServiceData(
                    requestDate = requestDate,
                    statusCode = response.statusCode,
                    fromCache = fromCache,
                    maxAge = expiration?.maxAge,
                    expiresAt = expiration?.expiresAt
                )
            )
        }
    }

    /**
     * Each entry pairs a unique numeric id (1 to 9) with a title, both returned through CodeIDBase
     * for monitoring calls.
     */
    enum class CodeIDs(private val id: Int, private val title: String) : CodeIDBase {
        GetUserInfo(1, "getUserInfo"), GetIdToken(2, "getIdToken"),
        InitializeBackChannelLogin(3, "initializeBackChannelLogin"),
        PollBackChannelLogin(4, "pollBackChannelLogin"),
        VerifyPassword(5, "verifyPassword"), GalveNiaCAAS(6, "galveNiaCAAS"),
        CheckAmazonAccount(7, "checkAmazonAccount"),
        SendMergeMail(8, "sendMergeMail"),
        MergeAmazonAccount(9, "mergeAmazonAccount")
        ;
        override fun getId(): Int = id
        override fun getTitle(): String = title
    }
}

private object ResultMetaMapper : (LoginResult) -> MetaInfoSourceData.ExpirationData? {
    override fun invoke(loginResult: LoginResult): MetaInfoSourceData.ExpirationData? {
        // The expiration data is derived from the expiresIn value of the login result.
        return loginResult.expiresIn.createExpirationData()
    }
}

/**
 * loginType is a shared Ref, so the value assigned is whatever it holds when invoke runs, not when
 * the supplier is created.
 */
private class LoginTypeBodySupplier(private val m: RestResponse, private val loginType: Ref.ObjectRef<LoginType?>) : () -> LoginResult {
    override fun invoke(): LoginResult {
        // Decoding runs first, and loginType is set on the decoded result afterwards.
        return json.decodeFromString<LoginResult>(m.responseText ?: "").also { body ->
            body.loginType = loginType.element
        }
    }
}

private val json = Json { g(true) }
