package settingsdata

import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import app.user.ItemIndex
import io.reactivex.rxjava3.core.Observable
import meta.info.cache.ServiceResult

/**
 * The user settings the grid tiles depend on: the stored public value list (which channel stands
 * in for each public value slot), now and after each change.
 */
object SettingsRepository {
    fun settingsUpdates(monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<ItemIndex>> =
        CacheRepository.observePublicValueSettings(monitoringParams).map { ServiceResult(it) }
}
