package de.meldalio.tv.cts.backend

import app.config3.CtsConfiguration
import app.request.body.JsonContent
import app.request.body.VersionedJsonContent
import app.userdata.SystemMonitorRequest
import cache.MetaInfoSourceData
import cts.model.SettingsParams
import cts.model.UserProfileUpdateSettingsObject
import cts.model.UserToken
import de.meldalio.net.http.HttpHeaders
import de.meldalio.net.http.HttpStatusCodes
import de.meldalio.net.http.client.RestClient
import de.meldalio.tv.cts.common.CTSConflictError
import de.meldalio.tv.cts.common.CTSError
import de.meldalio.tv.cts.common.ServiceSchema
import kotlinx.serialization.encodeToString
import meta.info.cache.ServiceResult
import java.net.URI
import recording.UpdateRecordingParams
import recording.UpdateSeriesRecordingParams

class ServiceClientCTS {

    /**
     * Holds the token result, configuration and settings; each invoke sends one PATCH built from
     * them.
     */
    class UpdateSettingsAction(
        private val serviceResult: ServiceResult<UserToken>,
        private val configuration: CtsConfiguration,
        private val settings: SettingsParams
    ) {
        /**
         * The caller's execution context from the token result is passed on, so this call runs in
         * the same context.
         */
        suspend operator fun invoke(scope: SystemMonitorRequest): ServiceResult<Unit> = handleMetaInfo(
            method = serviceResult.info.executionContext
        ) {
            val response = withServerError {
                val headers = serviceResult.data.authorizationHeadersFromConfig(configuration) +
                        metaInfo(scope)
                val resourceUri = URI(
                    configuration.baseUrls.userProfileBaseUrl() + "/data/UserProfile"
                )
                // Only the settings field of the params is serialized; other fields are not sent.
                val requestObject = UserProfileUpdateSettingsObject(settings.settings)
                // The request helpers are extensions the client provides on RestClient
                with(scope) {
                    RestClient.patchEx(
                        resourceUri,
                        headers,
                        listOf(
                            "schema" to ServiceSchema.UserProfileService.schema,
                            "form" to "cjson"
                        ),
                        JsonContent(json.encodeToString(requestObject))
                    )
                }
            }
            MetaInfoSourceData(
                data = response,
                validator = SettingsNoOpAction
            )
        }
    }
    class UpdateSeriesRecordingAction(
        private val serviceResult: ServiceResult<UserToken>,
        private val configuration: CtsConfiguration,
        private val params: UpdateSeriesRecordingParams
    ) {
        suspend operator fun invoke(scope: SystemMonitorRequest): ServiceResult<Unit> = handleMetaInfo(
            method = serviceResult.info.executionContext
        ) {
            val response = withServerError {
                val resourceUri = URI(configuration.baseUrls.baseUrlFor(serviceResult.data) + "/update-recording-for-series/${params.guid}")
                // The v=2 in Accept must match version = 2 on the body below; change both
                // together.
                val headers = listOf(
                    HttpHeaders.Accept.headerName to "application/json; v=2; charset=utf-8",
                ) + serviceResult.data.authorizationHeadersFromConfig(configuration) + metaInfo(scope)
                with(scope) {
                    RestClient.postEx(
                        resourceUri,
                        headers,
                        null,
                        VersionedJsonContent(json.encodeToString(params), version = 2)
                    )
                }
            }
            // Only 202 Accepted counts as success; 409 means a conflicting recording
            MetaInfoSourceData(response, validator = {
                when {
                    response.statusCode == HttpStatusCodes.Accepted -> Unit
                    response.statusCode == HttpStatusCodes.Conflict -> throw CTSConflictError()
                    else -> throw CTSError("unexpected response code ${response.statusCode}")
                }
            })

        }
    }

    class UpdateRecordingAction(
        private val serviceResult: ServiceResult<UserToken>,
        private val configuration: CtsConfiguration,
        private val params: UpdateRecordingParams
    ) {
        suspend operator fun invoke(scope: SystemMonitorRequest): ServiceResult<Unit> = handleMetaInfo(
            method = serviceResult.info.executionContext,
            body = UpdateRecordingBody(configuration, serviceResult, params, scope)
        )


    }

    /**
     * Used as the settings validator: it does nothing, so it never rejects a response.
     */
    object SettingsNoOpAction : () -> Unit {
        override fun invoke() {
        }
    }

    object NoOpAction : () -> Unit {
        override fun invoke() {
        }
    }
}
