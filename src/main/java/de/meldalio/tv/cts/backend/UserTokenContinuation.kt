/*
 * Requests a user token by POSTing the JSON-encoded token parameters to the configured login URL,
 * then decodes the reply into a UserTokenResponse whose expiresIn sets the cache expiration. The
 * URL is checked first, and each request carries a fresh requestId header plus the meta-info
 * headers. During decoding, three cases become CTSAuthenticationFailedError tied to the given
 * meta-info version: a Forbidden reply carrying an ERROR-severity server exception, a missing
 * body, and any decoding failure.
 */
package de.meldalio.tv.cts.backend

import app.config3.CtsBaseConfiguration
import app.userdata.SystemMonitorRequest
import cache.MetaInfoSourceData
import cache.createExpirationData
import cts.model.TokenParams
import cts.model.UserTokenResponse
import cts.model.CtsServerExceptionResponse as ServerExceptionResponse
import de.meldalio.net.http.HttpStatusCodes
import de.meldalio.net.http.client.RestClient
import de.meldalio.tv.cts.common.CTSAuthenticationFailedError
import de.meldalio.tv.cts.common.CTSConfigurationError
import de.meldalio.util.log.Logger
import app.request.body.JsonContent
import meta.info.cache.MetaInfoVersion
import meta.info.cache.ServiceResult
import java.net.URI
import java.util.UUID
import kotlin.time.Duration.Companion.seconds

internal suspend fun SystemMonitorRequest.UserTokenContinuation(
    metaInfoVersion: MetaInfoVersion,
    config: CtsBaseConfiguration,
    params: TokenParams)
    : ServiceResult<UserTokenResponse> {

    return ServiceClientCTS.withMetaInfo(version = metaInfoVersion) {
        val response = withServerError {
            // The prefix check ignores case, so both HTTP and https URLs pass; anything else fails
            // with InvalidUrl before any request is made.
            if (!config.userLoginUrl.startsWith(prefix = "http", ignoreCase = true)) {
                throw CTSConfigurationError("Url for 'userLoginUrl' is invalid: '${config.userLoginUrl}'",
                    CTSConfigurationError.ErrorReason.InvalidUrl)
            }
            val uri = URI(config.userLoginUrl)
            // A new UUID is generated on every call, so each login request has its own requestId.
            val headers = listOf("requestId" to UUID.randomUUID().toString()) + with(ServiceClientCTS) { metaInfo() }
            val jsonBody = ServiceClientCTS.json.encodeToString(TokenParams.serializer(), params)
            val content = JsonContent(jsonBody)
            RestClient.postEx(uri, headers, entity = content)
        }
        MetaInfoSourceData(response,
            response = {
                try {
                    // Only a 403 body is read as a server exception. A Forbidden reply whose body
                    // is empty, or that lacks an id or ERROR severity, falls through to normal
                    // token decoding.
                    if (listOf(HttpStatusCodes.Forbidden).contains(response.statusCode)) {
                        val responseText = response.responseText
                        if (responseText != null && responseText.isNotEmpty()) {
                            val errorResponse = ServiceClientCTS.json.decodeFromString<ServerExceptionResponse>(responseText)
                            if (errorResponse.id != null && errorResponse.severity == "ERROR") {
                                val tag = ServiceClientCTS.TAG
                                val printer = Logger.printer
                                // The warning is printed only when a printer is installed and the
                                // log level admits WARN.
                                if (printer != null && Logger.level <= Logger.Level.WARN) {
                                    printer(tag, "getUserToken - response contains an error. response: $errorResponse", null, null, null)
                                }
                                throw CTSAuthenticationFailedError("${errorResponse.message} ${errorResponse.details}",
                                    metaInfoVersion)
                            }
                        }
                    }
                    val jsonText = response.responseText ?: throw CTSAuthenticationFailedError(
                        message = "unable to get CTS/MPX Token - responseText is null",
                        metaInfoVersion)
                    ServiceClientCTS.json.decodeFromString<UserTokenResponse>(jsonText)
                }
                catch (e: CTSAuthenticationFailedError) {
                    throw e
                }
                catch(e: Throwable) {
                    throw CTSAuthenticationFailedError(
                        message = "unable to get CTS/MPX Token - inner exception: $e",
                        metaInfoVersion)
                }
            },
            expirationData = { createExpirationData(it.expiresIn?.seconds) ?: MetaInfoSourceData.ExpirationData() }
        )
    }
}
