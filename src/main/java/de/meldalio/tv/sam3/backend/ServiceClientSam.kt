/*
 * Sends token, password-check, back-channel, user-info and account-merge requests over RestClient
 * and turns their responses into ServiceResult values or typed Sam3 errors. Each public override
 * hands a function object or lambda to SystemMonitoringEvents with a CodeIDs entry. That object
 * receives a SystemMonitorRequest, whose call id goes into the X-Request-Id header built by
 * buildHeaders. Each request routine checks the status code and maps error_description detail
 * strings to Sam3 error types. On success it passes the raw response and a lazy decoder to
 * withMetaInfo, which decodes the body and attaches the request time, status code and expiry data.
 * When the context holds no usable credential, getIdToken first runs the context's interactive
 * login handler, stores the refresh token it returns, and then calls itself again.
 */
package de.meldalio.tv.sam3.backend

import app.sam.context.ServiceClientContext
import app.sam.client.SamServiceClient
import de.meldalio.net.http.HttpStatusCodes
import de.meldalio.rxjava.isInterruption
import de.meldalio.tv.sam3.common.GrantType
import de.meldalio.tv.sam3.common.Sam3AccountLockedError
import de.meldalio.tv.sam3.common.Sam3Error
import de.meldalio.tv.sam3.common.Sam3ErrorDetailString
import de.meldalio.tv.sam3.common.Sam3GetUserInfoError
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
import kotlinx.serialization.decodeFromString
import account.Sam3ErrorResponse as ErrorResponse
import account.GetIdTokenParams
import account.LoginResult
import java.io.IOException
import java.net.URI
import account.BackChannelPollParams
import account.SendMergeMailParams as MergeMailRequest
import account.SendMergeMailResponse as MergeMailResponse
import account.Sam3ErrorResponse as VerifyPasswordErrorResponse
import account.VerifyPasswordParams as VerifyPasswordRequest
import app.request.body.FormUrlEncodedContent
import app.userdata.SystemMonitorRequest
import app.config3.SamConfiguration
import de.meldalio.net.http.HttpHeaders
import de.meldalio.net.http.client.RestClient
import de.meldalio.tv.sam3.common.Sam3BackChannelContinuePollingError
import de.meldalio.tv.sam3.common.Sam3BackChannelTimeoutError
import kotlinx.serialization.json.Json
import cache.MetaInfoSourceData as ParsedResult
import meta.info.cache.ServiceResult
import net.zennezo.withQueryParams
import app.codeid.CodeIDBase
import app.errors.tryCatchLog
import app.monitoring.context.SystemMonitoringParameter
import app.result.getOrElse
import app.result.getOrThrow
import app.userdata.executeCallbackAndCaptureError
import app.userdata.measurePerformanceAndCaptureError
import cache.MetaInfoSourceData
import cache.createExpirationData
import dnscache.RestResponse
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
import meta.info.cache.MetaInfoServiceData as ServiceData
import java.util.ArrayList
import java.util.Date
import kotlin.jvm.internal.Ref

/**
 * Null monitoring parameters in every public override are replaced by a new
 * SystemMonitoringParameter before the monitoring call, so the routines below never see a missing
 * monitoring context except through GetIdTokenSuspend, which keeps the original nullable value for
 * the retry path.
 */
internal class ServiceClientSam : SamServiceClient {
    /**
     * Builds the form body for the token endpoint from the configuration, the context's stored
     * tokens and the params, then posts it. The grant is picked in a fixed priority: refresh token
     * (as pin grant when a pin is given), loginAction as a JWT assertion, access token, exchange
     * token, then username with password. Only the first available source is sent. When none
     * applies, the interactive login runs instead of a request.
     */
    private suspend fun SystemMonitorRequest.requestIdToken(clientContext: ServiceClientContext, params: GetIdTokenParams, monitoringParams: SystemMonitoringParameter?): ServiceResult<LoginResult> = run {
        val configuration = params.configuration

        Logger.debug(TAG) {
            "getIdToken enter. scope: " + params.scope + ", refreshToken: " +
                    if (clientContext.refreshToken.isNullOrEmpty()) "none" else "<redacted>"
        }

        // A blank client id is rejected before any parameter is built or any network call or
        // interactive login is made.
        if (configuration.clientId.isBlank()) {
            throw Sam3InvalidClientCredentialsError("missing client credentials")
        }

        val parameters = mutableListOf("client_id" to configuration.clientId)
        parameters.addAll(params.additionalParameters ?: emptyList())

        // The secret from the configuration wins, and the context's clientSecrets map, keyed by
        // the same client id, is only the fallback; client_secret is sent only when the result is
        // non-empty.
        val clientSecret = params.configuration.clientSecret ?: clientContext.clientSecrets[params.configuration.clientId]
        val azp = params.xTelekomAzp
        val accessToken = clientContext.accessToken
        val refreshToken = clientContext.refreshToken
        val jwt = clientContext.loginAction

        // Set to false only in the last else branch, and the interactive login below runs only in
        // that case; loginType stays null for the pin and exchange-token branches.
        var hasLoginCredentials = true
        var loginType: LoginType? = null

        if (!clientSecret.isNullOrEmpty()) {
            parameters.add("client_secret" to clientSecret)
        }

        // offline_access is requested only when no azp is given; the pin branch clears it again.
        // Example: scope "openid", no azp, refresh token without pin gives "openid
        // offline_access"; with a pin it gives just "openid".
        var offlineAccess = azp.isNullOrEmpty()

        if (!azp.isNullOrEmpty()) {
            parameters.add("x_telekom.azp" to azp)
        }

        // A stored refresh token takes precedence over every other credential, even when the
        // params also carry a username and password.
        if (!refreshToken.isNullOrEmpty()) {
            parameters.add("refresh_token" to refreshToken)

            // The pin grant sends the refresh token together with the pin, and the BadRequest
            // handling below uses this grant type to mark lock errors as caused by the pin.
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

        // The scope parameter is added after the grant parameters, so it comes last in the form
        // body.
        parameters.add("scope" to if (offlineAccess == true) {
            params.scope + " offline_access"
        } else {
            params.scope
        })



        // The handler's result supplies a refresh token that is saved to the context before the
        // recursive call, so a non-empty token makes the retry take the refresh-token branch. A
        // null result from the handler aborts with Sam3LoginAborted. The retry goes through the
        // public getIdToken and is monitored as its own call. Its login type is then replaced by
        // the type reported by the interactive login.
        if (!hasLoginCredentials) {
            val loginHandler = clientContext.loginHandler
            val login = loginHandler.handleLogin(clientContext, configuration, monitoringParams ?: SystemMonitoringParameter())
                    ?: throw Sam3LoginAborted("Aborted by User")

            clientContext.refreshToken = login.data.refresh_token
            clientContext.save()

            // retry with the refresh token obtained from the interactive login
            val result = getIdToken(clientContext, params, monitoringParams)
            result.data.type = login.data.type
            return@run result
        }

        // X-DeviceId is placed before the X-Request-Id header from buildHeaders; withMetaInfo
        // receives the response and the deferred decoder built in the OK branch.
        withMetaInfo {
            run {
                val headers = listOf("X-DeviceId" to clientContext.deviceId) + buildHeaders()
                // Interrupted I/O is rethrown as-is so cancellation is not turned into a server
                // error; any other IOException becomes Sam3ServerError keeping the original as
                // cause.
                val response = try {
                    RestClient.postEx(URI(params.configuration.tokenUrl), headers, entity = FormUrlEncodedContent(parameters))
                } catch (e: IOException) {
                    if (e.isInterruption()) {
                        throw e
                    }
                    throw Sam3ServerError("IOException: " + e.message, e)
                }

                Logger.debug(TAG) { "getIdToken response. scope: " + params.scope + ", " + response }

                when (response.statusCode) {
                    // Decoding is deferred to withMetaInfo; the chosen loginType is stamped onto
                    // the decoded LoginResult so callers know which credential produced it.
                    HttpStatusCodes.OK -> ParsedResult(response, {
                        json.decodeFromString<LoginResult>(response.responseText ?: "").also { it.type = loginType }
                    })
                    HttpStatusCodes.BadRequest -> {
                        // error_description is split on ';': the first part is the detail code and
                        // later parts carry extra values. Example: "<code>;600" gives ["<code>",
                        // "600"]. A missing description becomes [""], which matches no known code
                        // and ends in Sam3UnknownError.
                        val error = json.decodeFromString<ErrorResponse>(response.responseText ?: "")
                        val details = (error.error_description ?: "").split(";")
                        // The grant type is read back from the sent parameters, so the error
                        // handling below can tell pin and access-token requests from the others.
                        val grantType = parameters.firstOrNull { it.first == "grant_type" }?.second

                        Logger.debug(TAG) { "Sam3Error: " + error }

                        // This check runs before the detail match, so an invalid_token answer to
                        // an access-token grant never reaches the detail-code branches.
                        if (grantType == GrantType.AccessToken.value && error.error == "invalid_token") {
                            throw Sam3InvalidAccessTokenError("Access Token invalid - requesting manual user login - " + error)
                        }

                        when (details.firstOrNull()) {
                            // For the pin grant the error carries only the true flag. Otherwise
                            // the error response is copied with the refresh token that was sent,
                            // the response text is rewritten with that copy, and the response is
                            // attached to the thrown error. Callers can then see which token was
                            // rejected.
                            Sam3ErrorDetailString.Invalid_Refresh_Token.value -> {
                                Logger.warn(TAG) {
                                    "Refresh Token expired - requesting manual user login\n" + response.statusCode + " - " + error
                                }
                                if (grantType == GrantType.Pin.value) {
                                    throw Sam3InvalidRefreshTokenError("Account locked", true)
                                }
                                val errorWithToken = error.copy(invalid_refresh_token = refreshToken)
                                val refreshError: Sam3Error = Sam3InvalidRefreshTokenError(
                                        "Refresh Token expired - requesting manual user login - " + errorWithToken)
                                response.responseText = json.encodeToString(ErrorResponse.serializer(), errorWithToken)
                                refreshError.restResponse = response
                                throw refreshError
                            }
                            Sam3ErrorDetailString.Login_Failed.value ->
                                throw Sam3LoginFailedError("Invalid username or password")
                            Sam3ErrorDetailString.Account_locked_temporarily.value -> {
                                // The lock time is the last part parsed as an Int. Example:
                                // "<code>;300" gives 300, while a description with no second part
                                // gives null because the last part is then the non-numeric code.
                                val lockTime = details.last().trim().toIntOrNull()
                                if (grantType == GrantType.Pin.value) {
                                    throw Sam3AccountLockedError("Account locked temporarily", lockTime, true)
                                }
                                throw Sam3AccountLockedError("Account locked temporarily", lockTime)
                            }
                            Sam3ErrorDetailString.Account_locked.value -> {
                                if (grantType == GrantType.Pin.value) {
                                    throw Sam3AccountLockedError("Account locked", lockedByPin = true)
                                }
                                throw Sam3AccountLockedError("Account locked")
                            }
                            Sam3ErrorDetailString.No_PCON_PIN.value ->
                                throw Sam3NoPconPinError("User has no pin")
                            Sam3ErrorDetailString.Wrong_PCON_PIN.value -> {
                                // The checks run in this order. If the second part is "Account
                                // locked temporarily", a numeric last part sets lockedInSeconds,
                                // for example "<code>;Account locked temporarily;60" gives 60.
                                // Otherwise a last part of "one more try" sets the second
                                // constructor flag. A last part of "Account locked" sets locked.
                                // Any other form is a plain invalid pin.
                                if (details.getOrNull(1)?.trim() == "Account locked temporarily") {
                                    val lockTime = details.last().trim().toIntOrNull()
                                    if (lockTime != null) {
                                        throw Sam3InvalidPconPinError("Invalid pin - locked for " + lockTime, lockedInSeconds = lockTime)
                                    }
                                    throw Sam3InvalidPconPinError("Invalid pin")
                                }
                                if (details.last().trim() == "one more try") {
                                    throw Sam3InvalidPconPinError("Invalid pin - one more try", true)
                                }
                                if (details.last().trim() == "Account locked") {
                                    throw Sam3InvalidPconPinError("Invalid pin - account locked", locked = true)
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
                    // A 401 is read as rejected client credentials; every other status, including
                    // server errors, becomes Sam3UnknownError carrying the numeric code.
                    HttpStatusCodes.Unauthorized ->
                        throw Sam3InvalidClientCredentialsError("wrong client credentials supplied")
                    else -> throw Sam3UnknownError("unexpected rest return code (" + response.statusCode.code + ")")
                }
            }
        }
    }

    /**
     * Posts the auth request id and secret with the RemoteLogin grant. It sends no client secret
     * and no device id header. The caller repeats the call while
     * Sam3BackChannelContinuePollingError is thrown, waiting the interval from the params.
     */
    private suspend fun SystemMonitorRequest.pollBackChannelLogin(
        configuration: SamConfiguration,
        params: BackChannelPollParams
    ): ServiceResult<LoginResult> = run {
        withMetaInfo {
            val response = RestClient.postEx(
                URI(configuration.tokenUrl),
                buildHeaders(),
                entity = FormUrlEncodedContent(
                    listOf(
                        "client_id" to params.clientId,
                        "grant_type" to GrantType.RemoteLogin.value,
                        "auth_req_id" to params.requestId,
                        "auth_req_sec" to params.requestSecret
                    )
                )
            )
            when (response.statusCode) {
                HttpStatusCodes.OK -> ParsedResult(response, { json.decodeFromString<LoginResult>(response.responseText ?: "") })

                // The login has not been confirmed yet, the caller polls again after the interval
                HttpStatusCodes.Accepted, HttpStatusCodes.NoContent -> throw Sam3BackChannelContinuePollingError(params.interval)

                // Any body containing the substring "timeout" is taken as an expired back-channel
                // request; other 400 bodies become Sam3UnknownError with the status and text.
                HttpStatusCodes.BadRequest -> {
                    val text = response.responseText
                    if (text != null && text.contains("timeout")) {
                        throw Sam3BackChannelTimeoutError()
                    }
                    throw Sam3UnknownError("Unable to complete BackChannelLogin: ${response.statusCode} - ${response.responseText}")
                }

                else -> throw Sam3UnknownError("Unable to complete BackChannelLogin: ${response.statusCode} - ${response.responseText}")
            }
        }
    }

    /**
     * Posts the password with a refresh token to the token endpoint under the VerifyPassword
     * grant. A missing refresh token throws IllegalArgumentException while the form list is being
     * built, so no request is sent. A null client secret is dropped from the form by
     * listOfNotNull.
     */
    private suspend fun SystemMonitorRequest.verifyPassword(
        configuration: SamConfiguration,
        request: VerifyPasswordRequest
    ): ServiceResult<LoginResult> = run {
        withMetaInfo {
            val response = RestClient.postEx(
                URI(configuration.tokenUrl),
                buildHeaders(),
                entity = FormUrlEncodedContent(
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
            when (response.statusCode) {
                HttpStatusCodes.OK -> ParsedResult(response, { json.decodeFromString<LoginResult>(response.responseText ?: "") })

                HttpStatusCodes.BadRequest -> {
                    // VerifyPasswordErrorResponse is the same Sam3ErrorResponse type under another
                    // import name, so it is decoded exactly like the token endpoint errors.
                    val error = json.decodeFromString<VerifyPasswordErrorResponse>(response.responseText ?: "")
                    // The error description holds the detail code and, where given, a number separated by ';'
                    val details = (error.error_description ?: "").split(";")
                    // Error details are logged only at DEBUG or finer.
                    Logger.debug(TAG) { error.toString() }
                    // split always yields at least one element, so first() cannot fail here; an
                    // empty description gives "" and falls to the else branch.
                    when (details.first()) {
                        Sam3ErrorDetailString.Invalid_Refresh_Token.value ->
                            throw Sam3InvalidRefreshTokenError("Password Verification failed")

                        // Unlike the token request, the login-failed error here carries the number
                        // from the last part, or null when there is no numeric part.
                        Sam3ErrorDetailString.Login_Failed.value ->
                            throw Sam3LoginFailedError("Password Verification failed", details.last().trim().toIntOrNull())

                        Sam3ErrorDetailString.Account_locked_temporarily.value ->
                            throw Sam3AccountLockedError("Account locked temporarily", details.last().trim().toIntOrNull())

                        Sam3ErrorDetailString.Account_locked.value ->
                            throw Sam3AccountLockedError("Account locked")

                        else -> throw Sam3UnknownError("invalid request")
                    }
                }

                else -> throw Sam3UnknownError("unexpected SAM response to verifyPassword ${response.statusCode} - ${response.responseText}")
            }
        }
    }

    /**
     * Posts to the endpoint's /otp path with the nonce as query parameter and the amazonToken in
     * the XDtAuthentication header, with no request body; any status other than 200 is an error.
     */
    private suspend fun SystemMonitorRequest.sendMergeMail(request: MergeMailRequest): ServiceResult<MergeMailResponse> = run {
        withMetaInfo {
            // The nonce goes in the query string of the /otp path under request.endpoint.
            val uri = URI(request.endpoint + "/otp").withQueryParams(listOf("nonce" to request.nonce))
            Logger.debug(TAG) { "sendMergeMail: request: nonce: ${request.nonce}" }
            val response = RestClient.postEx(
                uri,
                listOf(HttpHeaders.XDtAuthentication.value to request.amazonToken) + buildHeaders()
            )
            Logger.debug(TAG) { "sendMergeMail: response: $response" }
            if (response.statusCode != HttpStatusCodes.OK) {
                throw Sam3UnknownError("Unexpected AAS Response: ${response.statusCode} - ${response.responseText}")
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
        SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.GetUserInfo, systemMonitoringParams ?: SystemMonitoringParameter(),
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
        SystemMonitoringEvents.executeCallbackAndCaptureError(classID, CodeIDs.GetIdToken, systemMonitoringParams ?: SystemMonitoringParameter(),
            GetIdTokenSuspend(getIdTokenParams, serviceClientSampleContext, systemMonitoringParams)
        )

    /**
     * Requests SAM to send a merge mail.
     */
    override suspend fun sendMergeMail(
        params: MergeMailRequest,
        systemMonitoringParams: SystemMonitoringParameter?
    ): ServiceResult<MergeMailResponse> =
        SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.SendMergeMail, systemMonitoringParams ?: SystemMonitoringParameter(), SendMergeMailCollector(params))

    /**
     * Sends the verify password request to SAM.
     */
    override suspend fun verifyPassword(configuration: SamConfiguration, params: VerifyPasswordRequest, systemMonitoringParams: SystemMonitoringParameter?): ServiceResult<LoginResult> {
        // Runs verifyPassword through VerifyPasswordCollector under the VerifyPassword code id.
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.VerifyPassword, systemMonitoringParams ?: SystemMonitoringParameter(), VerifyPasswordCollector(configuration, params))
    }

    /**
     * Checks the Amazon account at AAS.
     */
    override suspend fun checkAmazonAccount(params: CheckAccountParams, systemMonitoringParams: SystemMonitoringParameter?): ServiceResult<CheckAccountResponse> {
        // The only override that passes a lambda instead of a named function object; it performs a
        // GET on the endpoint's /account path with the token header and accepts only status 200.
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.CheckAmazonAccount, systemMonitoringParams ?: SystemMonitoringParameter()) { request ->
            withMetaInfo {
                val uri = URI("${params.endpoint}/account")

                val headers = listOf(HttpHeaders.XDtAuthentication.value to params.amazonToken) + request.buildHeaders()

                val m = with(request) { RestClient.getEx(uri, headers) }

                if (m.statusCode != HttpStatusCodes.OK) {
                    throw Sam3UnknownError("Unexpected AAS Response: ${m.statusCode} - ${m.responseText}")
                }

                MetaInfoSourceData(
                    responseJson = m,
                    response = { json.decodeFromString<CheckAccountResponse>(m.responseText ?: "") }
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
        SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.MergeAmazonAccount, systemMonitoringParams ?: SystemMonitoringParameter(), MergeAmazonAccountSuspend(params))

    /**
     * Starts a back channel login at SAM.
     */
    override suspend fun initializeBackChannelLogin(
        configuration: SamConfiguration,
        backChannelLoginInitRequest: BackChannelLoginInitRequest,
        systemMonitoringParams: SystemMonitoringParameter?
    ): ServiceResult<BackChannelInfo> =
        SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.InitializeBackChannelLogin, systemMonitoringParams ?: SystemMonitoringParameter(),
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
        SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.PollBackChannelLogin, systemMonitoringParams ?: SystemMonitoringParameter(), PollBackChannelLoginCollector(configuration, pollParams))


    /**
     * Declared inner so it can reach the private extension requestIdToken; monitoringParams is
     * kept as given, possibly null, and forwarded to the retry inside requestIdToken.
     */
    private inner class GetIdTokenSuspend(
        private val params: GetIdTokenParams,
        private val context: ServiceClientContext,
        private val monitoringParams: SystemMonitoringParameter?
    ) : suspend (SystemMonitorRequest) -> ServiceResult<LoginResult> {
        override suspend fun invoke(request: SystemMonitorRequest) = request.requestIdToken(context, params, monitoringParams)
    }

    /**
     * Binds the configuration and poll params so the monitoring wrapper can invoke
     * pollBackChannelLogin with its own SystemMonitorRequest.
     */
    private inner class PollBackChannelLoginCollector(private val configuration: SamConfiguration, private val params: BackChannelPollParams) :
        suspend (SystemMonitorRequest) -> ServiceResult<LoginResult> {
        override suspend fun invoke(request: SystemMonitorRequest) = request.pollBackChannelLogin(configuration, params)
    }

    /**
     * Binds the configuration and request for verifyPassword in the same way as the other
     * collectors.
     */
    private inner class VerifyPasswordCollector(private val configuration: SamConfiguration, private val params: VerifyPasswordRequest) :
        suspend (SystemMonitorRequest) -> ServiceResult<LoginResult> {
        override suspend fun invoke(request: SystemMonitorRequest) = request.verifyPassword(configuration, params)
    }

    /**
     * Binds the merge-mail request; the monitoring wrapper supplies the SystemMonitorRequest whose
     * call id ends up in the request header.
     */
    private inner class SendMergeMailCollector(private val params: MergeMailRequest) : suspend (SystemMonitorRequest) -> ServiceResult<MergeMailResponse> {
        override suspend fun invoke(request: SystemMonitorRequest) = request.sendMergeMail(params)
    }

    /**
     * The user's claims from the service's user info endpoint, asked for with the user's token.
     */
    private class GetUserInfoSuspend(
        private val configuration: SamConfiguration,
        private val params: GetUserInfoParams,
        private val version: MetaInfoVersion?
    ) : suspend (SystemMonitorRequest) -> ServiceResult<OpenIdUserInfo> {
        /**
         * A missing userInfoUrl throws before any request. Both this error and the non-200 error
         * carry the given version, or MetaInfoVersion.zero() when none was given. The openIdToken
         * is sent as a Bearer Authorization header.
         */
        override suspend fun invoke(request: SystemMonitorRequest): ServiceResult<OpenIdUserInfo> = withMetaInfo {
            val url = configuration.userInfoUrl ?: throw Sam3GetUserInfoError("no user info endpoint configured", version ?: MetaInfoVersion.zero())
            val headers = listOf(HttpHeaders.Authorization.value to "Bearer ${params.openIdToken}") + request.buildHeaders()
            val response = with(request) { RestClient.getEx(URI(url), headers) }
            if (response.statusCode != HttpStatusCodes.OK) {
                throw Sam3GetUserInfoError("Unexpected user info response: ${response.statusCode} - ${response.responseText}", version ?: MetaInfoVersion.zero())
            }
            MetaInfoSourceData(responseJson = response, response = { json.decodeFromString<OpenIdUserInfo>(response.responseText ?: "") })
        }
    }

    /**
     * Starts a back-channel login: the service answers with the code the user confirms elsewhere
     * and the request the box polls for.
     */
    private class InitBackChannelLoginSuspend(
        private val params: BackChannelLoginInitRequest,
        private val configuration: SamConfiguration
    ) : suspend (SystemMonitorRequest) -> ServiceResult<BackChannelInfo> {
        /**
         * Fails before sending when no backChannelUrl is configured. A null clientSecret or null
         * claims value is left out of the form by listOfNotNull. Only status 200 is decoded as
         * BackChannelInfo.
         */
        override suspend fun invoke(request: SystemMonitorRequest): ServiceResult<BackChannelInfo> = withMetaInfo {
            val url = configuration.backChannelUrl ?: throw Sam3UnknownError("no back channel endpoint configured")
            val response = with(request) {
                RestClient.postEx(URI(url), request.buildHeaders(), entity = FormUrlEncodedContent(listOfNotNull(
                    "client_id" to params.clientId,
                    params.clientSecret?.let { "client_secret" to it },
                    "scope" to params.scope,
                    params.claims?.let { "claims" to it }
                )))
            }
            if (response.statusCode != HttpStatusCodes.OK) {
                throw Sam3UnknownError("Unable to start BackChannelLogin: ${response.statusCode} - ${response.responseText}")
            }
            MetaInfoSourceData(responseJson = response, response = { json.decodeFromString<BackChannelInfo>(response.responseText ?: "") })
        }
    }

    /**
     * Merges the Amazon account into the account the user confirmed with the mailed one-time code.
     */
    private class MergeAmazonAccountSuspend(private val params: MergeAccountParams) : suspend (SystemMonitorRequest) -> ServiceResult<MergeAccountResponse> {
        override suspend fun invoke(request: SystemMonitorRequest): ServiceResult<MergeAccountResponse> = withMetaInfo {
            // Both nonce and otp go into the query string of the /merge path, and the request has
            // no body; the amazonToken travels in the XDtAuthentication header.
            val uri = URI(params.endpoint + "/merge").withQueryParams(listOf("nonce" to params.nonce, "otp" to params.otp))
            val headers = listOf(HttpHeaders.XDtAuthentication.value to params.amazonToken) + request.buildHeaders()
            val response = with(request) { RestClient.postEx(uri, headers) }
            if (response.statusCode != HttpStatusCodes.OK) {
                throw Sam3UnknownError("Unexpected AAS Response: ${response.statusCode} - ${response.responseText}")
            }
            MetaInfoSourceData(responseJson = response, response = { json.decodeFromString<MergeAccountResponse>(response.responseText ?: "") })
        }
    }

    /**
     * Each entry gives SystemMonitoringEvents a numeric id and a title for one operation; the ids
     * run from 1 to 9 without duplicates.
     */
    enum class CodeIDs(override val id: Int, override val title: String) : CodeIDBase {
        GetUserInfo(1, "getUserInfo"), GetIdToken(2, "getIdToken"),
        InitializeBackChannelLogin(3, "initializeBackChannelLogin"),
        PollBackChannelLogin(4, "pollBackChannelLogin"),
        VerifyPassword(5, "verifyPassword"), GalveNiaCAAS(6, "galveNiaCAAS"),
        CheckAmazonAccount(7, "checkAmazonAccount"),
        SendMergeMail(8, "sendMergeMail"),
        MergeAmazonAccount(9, "mergeAmazonAccount")
        ;
    }

    companion object {
        /**
         * ignoreUnknownKeys lets response bodies carry fields the model classes do not declare
         * without failing the decode.
         */
        private val json: Json = Json { ignoreUnknownKeys = true }

        /**
         * The request id joins the monitoring session id and this request's call id with "::".
         * Example: session "s1" and call id 7 give "s1::7".
         */
        private fun SystemMonitorRequest.buildHeaders(): List<Pair<String, String>> {
            val headers = ArrayList<Pair<String, String>>()
            headers.add(HttpHeaders.XRequestId.value to "${SystemMonitoringEvents.sessionId}::$callId")
            return headers
        }

        /**
         * Runs the request and wraps its parsed body together with the request meta data.
         */
        private suspend fun <T : Any> withMetaInfo(cb: suspend () -> MetaInfoSourceData<T>): ServiceResult<T> {
            // Taken before the callback runs, so requestTime marks when the request was started,
            // not when the response arrived.
            val requestDate = Date()
            val data = cb()
            val response = data.responseJson
            val body = data.response
            val expirationMapper = data.expirationData
            val fromCache = data.disableCache
            // The body is decoded only here, after the request has completed. The lambdas given to
            // tryCatchLog and getOrElse both throw Sam3UnknownError with the same generic message.
            // Status-code errors thrown inside cb happen earlier and pass through unchanged.
            val result = runCatching { body() }
                .tryCatchLog(TAG) {
                    throw Sam3UnknownError("Unknown error - the actual cause cannot be determined")
                }
                .getOrElse {
                    throw Sam3UnknownError("Unknown error - the actual cause cannot be determined")
                }
                .getOrThrow()
            // Without an expiration mapper, expires and maxValidity stay null in the service data.
            val expiration = expirationMapper?.invoke(result)
            return ServiceResult(
                result,
                ServiceData(
                    requestTime = requestDate,
                    statusCode = response.statusCode,
                    disableCache = fromCache,
                    expires = expiration?.expires,
                    maxValidity = expiration?.maxValidity
                )
            )
        }

    }
}

/**
 * Turns a LoginResult's expiresIn into expiration data through createExpirationData, matching the
 * mapper type withMetaInfo applies to the decoded result.
 */
private object ResultMetaMapper : (LoginResult) -> MetaInfoSourceData.ExpirationData? {
    override fun invoke(loginResult: LoginResult): MetaInfoSourceData.ExpirationData? {
        return createExpirationData(loginResult.expiresIn)
    }
}

/**
 * The login type is read from the Ref holder when invoke runs, not at construction, so a value
 * stored in the holder after this object is built is the one stamped onto the decoded result.
 */
private class LoginTypeBodySupplier(private val m: RestResponse, private val loginType: Ref.ObjectRef<LoginType?>) : () -> LoginResult {
    override fun invoke(): LoginResult {
        return json.decodeFromString<LoginResult>(m.responseText ?: "").also { body ->
            body.type = loginType.element
        }
    }
}

/**
 * The same lenient configuration as the companion's json, visible only in this file and used by
 * LoginTypeBodySupplier.
 */
private val json = Json { ignoreUnknownKeys = true }
