package app.recordings

import app.monitoring.context.SystemMonitoringParameter
import cts.model.AgeRatingConfiguration
import cts.model.ParentalControlConfiguration
import de.meldalio.tv.cts.model.PconComfortFeatureConfiguration
import io.reactivex.rxjava3.core.Observable
import java.time.Duration

/**
 * The parental settings calls of ParentalConfigs.kt in the form their callers use (the hidden menu,
 * the player's session state): the repository is handed in as the first argument.
 */
object ParentalConfigs {
    fun observeConfigurations(repository: CacheRepository, monitoringParams: SystemMonitoringParameter): Observable<AgeRatingConfiguration> =
        repository.observeConfigurations(monitoringParams)

    fun observeSettings(repository: CacheRepository, monitoringParams: SystemMonitoringParameter): Observable<PconComfortFeatureConfiguration> =
        repository.observeSettings(monitoringParams)

    fun observeParentalConfig(repository: CacheRepository, monitoringParams: SystemMonitoringParameter): Observable<ParentalControlConfiguration> =
        repository.observeParentalConfig(monitoringParams)

    fun applyTimeLimit(repository: CacheRepository, duration: Duration?, monitoringParams: SystemMonitoringParameter): Observable<Unit> =
        repository.applyTimeLimit(duration, monitoringParams)
}
