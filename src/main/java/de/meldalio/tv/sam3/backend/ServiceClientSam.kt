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

internal class ServiceClientSam {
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
}
