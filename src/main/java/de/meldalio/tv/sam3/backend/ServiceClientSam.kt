package de.meldalio.tv.sam3.backend

import call.ServiceCall
import client.withClient
import app.sam.context.ServiceClientContext
import de.meldalio.net.http.HttpStatusCodes
import de.meldalio.net.http.client.Post
import de.meldalio.rxjava.isInterruption
import de.meldalio.tv.sam3.common.GrantType
import de.meldalio.tv.sam3.common.Sam3AccountLockedError
import de.meldalio.tv.sam3.common.Sam3Error
import de.meldalio.tv.sam3.common.Sam3ErrorDetailString
import de.meldalio.tv.sam3.common.Sam3InvalidAccessTokenError
import de.meldalio.tv.sam3.common.Sam3InvalidClientCredentialsError
import de.meldalio.tv.sam3.common.Sam3InvalidPconPinError
import de.meldalio.tv.sam3.common.Sam3InvalidRefreshTokenError
import de.meldalio.tv.sam3.common.Sam3InvalidXTelekomAzpError
import de.meldalio.tv.sam3.common.Sam3LoginAborted
import de.meldalio.tv.sam3.common.Sam3LoginFailedError
import de.meldalio.tv.sam3.common.Sam3NoPconPinError
import de.meldalio.tv.sam3.common.Sam3ScopeNotAllowedError
import de.meldalio.tv.sam3.common.Sam3ServerError
import de.meldalio.tv.sam3.common.Sam3UnknownError
import de.meldalio.tv.sam3.common.SubjectTypes
import de.meldalio.tv.sam3.model.LoginType
import de.meldalio.util.log.Logger
import form.FormBody
import kotlinx.serialization.decodeFromString
import monitoring.MonitoringParams
import service.SuccessResult
import token.ErrorResponse
import account.GetIdTokenParams
import account.LoginResult
import java.io.IOException
import java.net.URI
import account.BackChannelPollParams
import account.MergeMailRequest
import account.MergeMailResponse
import account.VerifyPasswordErrorResponse
import account.VerifyPasswordRequest
import app.request.body.FormUrlEncodedContent
import app.userdata.SystemMonitorRequest
import app.config3.SamConfiguration
import de.meldalio.net.http.HttpHeaders
import de.meldalio.net.http.client.RestClient
import de.meldalio.tv.sam3.common.Sam3BackChannelContinuePollingError
import de.meldalio.tv.sam3.common.Sam3BackChannelTimeoutError
import kotlinx.serialization.json.Json
import result.ParsedResult
import meta.info.cache.ServiceResult
import uri.withQueryParams
import app.codeid.CodeIDBase
import app.errors.handleFailure
import app.monitoring.context.SystemMonitoringParameter
import app.result.orThrow
import app.result.unwrap
import app.userdata.executeCallbackAndCaptureError
import app.userdata.measurePerformanceAndCaptureError
import cache.MetaInfoSourceData
import cache.createExpirationData
import dnscache.RestResponse
import client.SamServiceClient
import account.BackChannelInfo
import account.BackChannelLoginInitRequest
import account.CheckAccountParams
import account.CheckAccountResponse
import account.GetUserInfoParams
import account.MergeAccountParams
import account.MergeAccountResponse
import account.OpenIdUserInfo
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import meta.info.cache.MetaInfoVersion
import meta.info.cache.ServiceData
import java.util.ArrayList
import java.util.Date
import kotlin.jvm.internal.Ref

internal class ServiceClientSam : SamServiceClient {
    suspend fun getIdToken(clientContext: ServiceClientContext, params: GetIdTokenParams, monitoringParams: MonitoringParams): SuccessResult<LoginResult> = httpClient.withClient {
        val configuration = params.configuration

        // The refresh token itself is never logged, only whether one exists.
        Logger.debug(logTag) {
            "getIdToken enter. scope: " + params.scope + ", refreshToken: " +
                    if (clientContext.refreshToken.isNullOrEmpty()) "none" else "<redacted>"
        }

        if (configuration.clientId.isBlank()) {
            throw Sam3InvalidClientCredentialsError("missing client credentials")
        }

        val parameters = mutableListOf("client_id" to configuration.clientId)
        parameters.addAll(params.additionalParameters ?: emptyList())

        // An explicit secret in the configuration takes precedence over the secret stored in the
        // context for this client id.
        val clientSecret = params.configuration.clientSecret ?: clientContext.clientSecrets[params.configuration.clientId]
        val azp = params.xTelekomAzp
        val accessToken = clientContext.accessToken
        val refreshToken = clientContext.refreshToken
        val jwt = clientContext.loginAction

        var hasLoginCredentials = true
        var loginType: LoginType? = null

        if (!clientSecret.isNullOrEmpty()) {
            parameters.add("client_secret" to clientSecret)
        }

        // offline_access is requested only when no azp is sent; the pin branch below also clears
        // it.
        var offlineAccess = azp.isNullOrEmpty()

        if (!azp.isNullOrEmpty()) {
            parameters.add("x_telekom.azp" to azp)
        }

        // Grant selection goes by priority: refresh token, then the loginAction assertion, access
        // token, Amazon token, and username with password. Only the first available one is sent.
        if (!refreshToken.isNullOrEmpty()) {
            parameters.add("refresh_token" to refreshToken)

            if (params.pconPin != null) {
                parameters.add("grant_type" to GrantType.Pin.value)
                parameters.add("pin" to params.pconPin)
                // pin logins never request offline access
                offlineAccess = false
            } else {
                parameters.add("grant_type" to GrantType.RefreshToken.value)
                loginType = LoginType.RefreshToken
            }
        } else if (!jwt.isNullOrEmpty()) {
            parameters.add("grant_type" to GrantType.Jwt.value)
            parameters.add("assertion" to jwt)
            loginType = LoginType.GalveNia
        } else if (!accessToken.isNullOrEmpty()) {
            parameters.add("grant_type" to GrantType.AccessToken.value)
            parameters.add("access_token" to accessToken)
            loginType = LoginType.AccessToken
        } else if (!params.amazonToken.isNullOrEmpty()) {
            parameters.add("grant_type" to GrantType.ExchangeToken.value)
            parameters.add("subject_token_type" to SubjectTypes.Amazon.value)
            parameters.add("subject_token" to params.amazonToken)


        } else if (!params.userName.isNullOrEmpty() && !params.passWord.isNullOrEmpty()) {
            parameters.add("grant_type" to GrantType.Password.value)
            parameters.add("username" to params.userName)
            parameters.add("password" to params.passWord)
            loginType = LoginType.UsernamePassword
        } else {
            hasLoginCredentials = false
        }

        parameters.add("scope" to if (offlineAccess == true) {
            params.scope + " offline_access"
        } else {
            params.scope
        })



        // With no usable credential, the login handler runs; a null result means the user aborted.
        // Its refresh token is stored and saved before the recursive call, so that call takes the
        // refresh-token branch.
        if (!hasLoginCredentials) {
            val loginHandler = clientContext.loginHandler
            val login = loginHandler.handleLogin(clientContext, configuration, monitoringParams)
                    ?: throw Sam3LoginAborted("Aborted by User")

            clientContext.setRefreshToken(login.data.refreshToken)
            clientContext.save()

            // retry with the refresh token obtained from the interactive login
            val result = getIdToken(clientContext, params, monitoringParams)
            // The recursive call marks the result as a refresh-token login; this restores the type
            // of the interactive login that actually happened.
            result.data.loginType = login.data.loginType
            return@withClient result
        }

        withClient {
            executeCall {
                val headers = listOf("X-DeviceId" to clientContext.deviceId) + commonHeaders(this)
                val response = try {
                    request(Post, URI(params.configuration.tokenUrl), headers, body = FormBody(parameters))
                } catch (e: IOException) {
                    // Interruptions are rethrown unchanged so cancellation is not reported as a
                    // server error.
                    if (e.isInterruption()) {
                        throw e
                    }
                    throw Sam3ServerError("IOException: " + e.message, e)
                }

                Logger.debug(logTag) { "getIdToken response. scope: " + params.scope + ", " + response }

                when (response.statusCode) {
                    HttpStatusCodes.OK -> ServiceCall(response, {
                        // A missing body is decoded as an empty string, which fails decoding
                        // rather than yielding an empty result.
                        json.decodeFromString<LoginResult>(response.body ?: "").also { it.loginType = loginType }
                    }, { })
                    HttpStatusCodes.BadRequest -> {
                        val error = json.decodeFromString<ErrorResponse>(response.body ?: "")
                        // errorDescription is a ";"-separated list: the first entry picks the
                        // error, and later entries carry details. For example, "<detail>;Account
                        // locked temporarily;300" gives details[1] = "Account locked temporarily"
                        // and a lock time of 300 from the last entry.
                        val details = (error.errorDescription ?: "").split(";")
                        // The grant type is read back from the parameters actually sent, so error
                        // mapping follows the branch chosen above.
                        val grantType = parameters.firstOrNull { it.first == "grant_type" }?.second

                        Logger.debug(logTag) { "Sam3Error: " + error }

                        // An invalid access token is checked before the detail dispatch, because
                        // it is signalled by the error code rather than the description.
                        if (grantType == GrantType.AccessToken.value && error.error == "invalid_token") {
                            throw Sam3InvalidAccessTokenError("Access Token invalid - requesting manual user login - " + error)
                        }

                        when (details.firstOrNull()) {
                            Sam3ErrorDetailString.Invalid_Refresh_Token.value -> {
                                Logger.warn(logTag) {
                                    "Refresh Token expired - requesting manual user login\n" + response.statusCode + " - " + error
                                }
                                // For pin grants the error is raised with the second argument true
                                // and without the rejected token or response attached.
                                if (grantType == GrantType.Pin.value) {
                                    throw Sam3InvalidRefreshTokenError("Account locked", true)
                                }
                                // The rejected refresh token is copied into the error and written
                                // back into the response body, so callers can see which token
                                // failed.
                                val errorWithToken = error.copy(refreshToken = refreshToken)
                                val refreshError: Sam3Error = Sam3InvalidRefreshTokenError(
                                        "Refresh Token expired - requesting manual user login - " + errorWithToken)
                                response.body = json.encodeToString(ErrorResponse.serializer(), errorWithToken)
                                refreshError.response = response
                                throw refreshError
                            }
                            Sam3ErrorDetailString.Login_Failed.value ->
                                throw Sam3LoginFailedError("Invalid username or password")
                            Sam3ErrorDetailString.Account_locked_temporarily.value -> {
                                // lockTime is null when the last entry is not an integer; with a
                                // single entry, last() is the detail string itself.
                                val lockTime = details.last().trim().toIntOrNull()
                                if (grantType == GrantType.Pin.value) {
                                    throw Sam3AccountLockedError("Account locked temporarily", lockTime, true)
                                }
                                throw Sam3AccountLockedError("Account locked temporarily", lockTime)
                            }
                            Sam3ErrorDetailString.Account_locked.value -> {
                                if (grantType == GrantType.Pin.value) {
                                    throw Sam3AccountLockedError("Account locked", isPinLogin = true)
                                }
                                throw Sam3AccountLockedError("Account locked")
                            }
                            Sam3ErrorDetailString.No_PCON_PIN.value ->
                                throw Sam3NoPconPinError("User has no pin")
                            Sam3ErrorDetailString.Wrong_PCON_PIN.value -> {
                                // The temporary-lock check comes first; the "one more try" and
                                // "Account locked" checks only run when the second entry is not a
                                // temporary lock.
                                if (details.getOrNull(1)?.trim() == "Account locked temporarily") {
                                    val lockTime = details.last().trim().toIntOrNull()
                                    if (lockTime != null) {
                                        throw Sam3InvalidPconPinError("Invalid pin - locked for " + lockTime, lockTime = lockTime)
                                    }
                                    throw Sam3InvalidPconPinError("Invalid pin")
                                }
                                if (details.last().trim() == "one more try") {
                                    throw Sam3InvalidPconPinError("Invalid pin - one more try", true)
                                }
                                if (details.last().trim() == "Account locked") {
                                    throw Sam3InvalidPconPinError("Invalid pin - account locked", accountLocked = true)
                                }
                                throw Sam3InvalidPconPinError("Invalid pin")
                            }
                            Sam3ErrorDetailString.Scope_not_allowed.value ->
                                throw Sam3ScopeNotAllowedError()
                            Sam3ErrorDetailString.Invalid_XTelekom_Azp.value ->
                                throw Sam3InvalidXTelekomAzpError()
                            else -> throw Sam3UnknownError("invalid request")
                        }
                    }
                    // A 401 from the token endpoint is treated as rejected client id or secret,
                    // not as bad user credentials.
                    HttpStatusCodes.Unauthorized ->
                        throw Sam3InvalidClientCredentialsError("wrong client credentials supplied")
                    else -> throw Sam3UnknownError("unexpected rest return code (" + response.statusCode.code + ")")
                }
            }
        }
    }

    /**
     * Client for the SAM token and OTP endpoints. Every non-success answer is turned into a thrown
     * Sam3 error rather than a result value.
     */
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
