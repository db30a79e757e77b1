/*
 * Declares a suspending client for loading an OpenID well-known configuration and three DCM
 * resources: error messages, a manifest and a bootstrap. Each call takes monitoring parameters
 * with its request and wraps its outcome in a ServiceResult. The interface imposes no call order.
 */
package app.config2

import app.monitoring.context.SystemMonitoringParameter
import app.config3.OpenIdWellKnownConfiguration
import configuration.dcm.GetDcmErrorMessagesParams
import configuration.dcm.GetDcmManifestParams
import configuration.dcm.GetDcmBootstrapParams
import configuration.dcm.DcmErrorMessagesResponse
import de.meldalio.tv.configuration.model.dcm.DcmManifestResponse
import de.meldalio.tv.configuration.model.dcm.Bootstrap
import meta.info.cache.ServiceResult

interface ConfigClient {
    /**
     * Addressed by a full URL string rather than a params object.
     */
    suspend fun loadWellKnown(
        wellKnownUrl: String,
        monitoringParams: SystemMonitoringParameter,
    ): ServiceResult<OpenIdWellKnownConfiguration>

    /**
     * Requests DCM error messages, as its parameter and result types show.
     */
    suspend fun fetchSession(
        params: GetDcmErrorMessagesParams,
        monitoringParams: SystemMonitoringParameter,
    ): ServiceResult<DcmErrorMessagesResponse>

    /**
     * Yields the DCM manifest response.
     */
    suspend fun fetchDeviceConfig(
        params: GetDcmManifestParams,
        monitoringParams: SystemMonitoringParameter,
    ): ServiceResult<DcmManifestResponse>

    /**
     * Yields the DCM bootstrap model.
     */
    suspend fun fetchSettings(
        params: GetDcmBootstrapParams,
        monitoringParams: SystemMonitoringParameter,
    ): ServiceResult<Bootstrap>
}
