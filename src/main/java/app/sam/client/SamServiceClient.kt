package app.sam.client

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
import account.OpenIdUserInfo
import account.SendMergeMailParams
import account.SendMergeMailResponse
import account.VerifyPasswordParams
import app.config3.SamConfiguration
import app.monitoring.context.SystemMonitoringParameter
import app.sam.context.ServiceClientContext
import meta.info.cache.MetaInfoVersion
import meta.info.cache.ServiceResult

/**
 * The sign-in service's calls, as the session context hands them on (ServiceClientSam).
 */
interface SamServiceClient {
    suspend fun getUserInfo(
        configuration: SamConfiguration,
        getUserInfoParams: GetUserInfoParams,
        currentMetaInfoVersion: MetaInfoVersion?,
        systemMonitoringParams: SystemMonitoringParameter?
    ): ServiceResult<OpenIdUserInfo>

    suspend fun getIdToken(
        serviceClientSampleContext: ServiceClientContext,
        getIdTokenParams: GetIdTokenParams,
        systemMonitoringParams: SystemMonitoringParameter?
    ): ServiceResult<LoginResult>

    /** [getIdToken] under the name the login chain (IdTokenLoginCoroutine) calls it by. */
    suspend fun login(
        serviceClientSampleContext: ServiceClientContext,
        getIdTokenParams: GetIdTokenParams,
        systemMonitoringParams: SystemMonitoringParameter?
    ): ServiceResult<LoginResult> = getIdToken(serviceClientSampleContext, getIdTokenParams, systemMonitoringParams)

    suspend fun sendMergeMail(params: SendMergeMailParams, systemMonitoringParams: SystemMonitoringParameter?): ServiceResult<SendMergeMailResponse>

    suspend fun verifyPassword(configuration: SamConfiguration, params: VerifyPasswordParams, systemMonitoringParams: SystemMonitoringParameter?): ServiceResult<LoginResult>

    suspend fun checkAmazonAccount(params: CheckAccountParams, systemMonitoringParams: SystemMonitoringParameter?): ServiceResult<CheckAccountResponse>

    suspend fun mergeAmazonAccount(params: MergeAccountParams, systemMonitoringParams: SystemMonitoringParameter?): ServiceResult<MergeAccountResponse>

    suspend fun initializeBackChannelLogin(
        configuration: SamConfiguration,
        backChannelLoginInitRequest: BackChannelLoginInitRequest,
        systemMonitoringParams: SystemMonitoringParameter?
    ): ServiceResult<BackChannelInfo>

    suspend fun pollBackChannelLogin(
        configuration: SamConfiguration,
        pollParams: BackChannelPollParams,
        systemMonitoringParams: SystemMonitoringParameter?
    ): ServiceResult<LoginResult>
}
