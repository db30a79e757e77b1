package app.pin

import app.config3.AlaConfiguration
import app.monitoring.context.SystemMonitoringParameter
import meta.info.cache.ServiceResult

/**
 * Each call takes the configuration, a request payload and monitoring parameters, suspends, and
 * returns a ServiceResult. ChangePin reuses PinVerificationResponse as its reply type, so both PIN
 * calls are read the same way. The token fields on the parameter classes are transient and never
 * serialized.
 */
interface ConsentApi {

    /**
     * Submit the SyncCmp request and return the response.
     *
     * @param configuration api configuration
     * @param syncCmpParameters request payload
     * @param systemMonitoringParameter monitoring parameters
     *
     * @return ServiceResult<SyncCmpResponse>
     */
    suspend fun submitSyncCmp(
        configuration: AlaConfiguration,
        syncCmpParameters: SyncCmpParameters,
        systemMonitoringParameter: SystemMonitoringParameter
    ): ServiceResult<SyncCmpResponse>

    /**
     * Submit the PinVerification request and return the response.
     *
     * @param configuration api configuration
     * @param pinVerificationRequest request payload
     * @param systemMonitoringParameter monitoring parameters
     *
     * @return ServiceResult<PinVerificationResponse>
     */
    suspend fun submitPinVerification(
        configuration: AlaConfiguration,
        pinVerificationRequest: VerifyPinParameters,
        systemMonitoringParameter: SystemMonitoringParameter
    ): ServiceResult<PinVerificationResponse>

    /**
     * Submit the ChangePin request and return the response.
     *
     * @param configuration api configuration
     * @param changePinRequest request payload
     * @param systemMonitoringParameter monitoring parameters
     *
     * @return ServiceResult<PinVerificationResponse>
     */
    suspend fun submitChangePin(
        configuration: AlaConfiguration,
        changePinRequest: ChangePinParameters,
        systemMonitoringParameter: SystemMonitoringParameter
    ): ServiceResult<PinVerificationResponse>
}
