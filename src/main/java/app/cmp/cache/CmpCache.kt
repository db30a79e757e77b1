package app.cmp.cache

import app.monitoring.context.SystemMonitoringParameter
import cmp.LanmeTraResponse
import de.meldalio.cmp.CMPVendorList
import de.meldalio.tv.cmp.backend.ServiceClientCacheCMP
import io.reactivex.rxjava3.core.Observable
import meta.info.cache.ServiceResult

/**
 * The consent (CMP) cache client; UserDataRepository.createCounter hands one out.
 */
interface CmpCache

/** The consent settings of the first vendor list (VendorListFtv), from the CMP cache. */
fun CmpCache.createCache(monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<LanmeTraResponse>> =
    ServiceClientCacheCMP.getLanmeTra(CMPVendorList.VendorListFtv, monitoringParams)

/** The consent settings of the second vendor list (VendorListVoD); a failed load gives the default (empty) settings. */
fun CmpCache.loadEmptyOnError(monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<LanmeTraResponse>> =
    ServiceClientCacheCMP.getLanmeTra(CMPVendorList.VendorListVoD, monitoringParams)
        .onErrorReturnItem(ServiceResult(LanmeTraResponse.DEFAULT))
