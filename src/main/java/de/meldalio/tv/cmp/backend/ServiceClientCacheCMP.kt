package de.meldalio.tv.cmp.backend

import app.client.ApplicationClient
import app.config3.CMPVendorListConfiguration
import app.monitoring.context.SystemMonitoringParameter
import app.userdata.UserDataRepository
import cmp.LanmeTraRequest
import cmp.LanmeTraResponse
import dcm.DcmManifestProvider
import de.meldalio.cmp.CMPVendorList
import de.meldalio.rxjava.ObservableCache
import de.meldalio.rxjava.ObservableCacheManager
import de.meldalio.rxjava.fromSuspend
import de.meldalio.rxjava.withManager
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import de.meldalio.util.log.Logger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables
import meta.info.cache.MetaInfoVersion
import meta.info.cache.ServiceResult

/**
 * The cache of the consent (CMP) settings ("LanmeTra") of a vendor list: the request is built from
 * the DCM manifest's CMP configuration and the signed-in user's anid, and answered by
 * [ApplicationClient]; [updateCache] with [UpdateReason.ResetLanmeTra] drops the cached answers.
 */
class ServiceClientCacheCMP {
    enum class UpdateReason {
        ResetLanmeTra,
    }

    companion object {
        private const val TAG = "ServiceClientCacheCMP"

        private val updateCacheManager = ObservableCacheManager<UpdateReason>()

        private val lanmeTraCache = ObservableCache<ServiceResult<LanmeTraResponse>>(instanceName = "CMP_LanmeTra")

        /** The settings of [vendorList], cached per request. */
        fun getLanmeTra(vendorList: CMPVendorList, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<LanmeTraResponse>> =
            Observables.combineLatest(
                ServiceClientCacheConfiguration.fetchCmpConfiguration(DcmManifestProvider.getInstance(), monitoringParams),
                UserDataRepository.getUserData(monitoringParams)
            ) { configuration, userData ->
                val cmp = configuration.data
                val list: CMPVendorListConfiguration =
                    if (vendorList == CMPVendorList.VendorListFtv) cmp.vendorListConfigurationFtv else cmp.vendorListConfigurationVod
                LanmeTraRequest(
                    domainIdentifier = list.cmpDomainIdentifier,
                    storageLocation = cmp.cmpStorageLocation,
                    languageCode = cmp.cmpLanguageCode,
                    syncGroupId = list.cmpSyncGroupId,
                    tenantId = cmp.cmpTenantId,
                    accessToken = "",
                    anid = userData.userInfo?.anid ?: "",
                    cmpTealiumMappingAds = list.cmpTealiumMappingAds,
                    cmpTealiumMappingDt = list.cmpTealiumMappingDt
                )
            }
                .distinctUntilChanged()
                .switchMap { request ->
                    lanmeTraCache.withManager(request.toString(), updateCacheManager, UpdateReason.ResetLanmeTra) {
                        Observables.fromSuspend { ServiceResult(ApplicationClient.instance.execute(request)) }
                    }
                }

        fun updateCache(reason: UpdateReason, fromVersion: MetaInfoVersion) {
            Logger.d(TAG) { "updateCache triggered. reason: $reason, version: $fromVersion" }
            updateCacheManager.updateVersion(reason, fromVersion)
        }
    }
}
