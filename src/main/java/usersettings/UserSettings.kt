package usersettings

import app.cmp.cache.CmpCache
import app.cmp.cache.createCache
import app.monitoring.context.SystemMonitoringParameter
import cmp.LanmeTraResponse
import io.reactivex.rxjava3.core.Observable
import meta.info.cache.ServiceResult

/** The user's consent settings from [source] (the TV vendor list's). */
fun userSettings(source: CmpCache, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<LanmeTraResponse>> =
    source.createCache(monitoringParams)
