package services

import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import app.recordings.applyPreset
import app.recordings.observeConfigurations
import app.recordings.observeParentalConfig
import app.recordings.updateParentalFlags
import cts.model.AgeRatingConfiguration
import cts.model.ParentalControlConfiguration
import io.reactivex.rxjava3.core.Observable

/** The clients the settings pages reach by service: the parental control settings are the user's PCON settings ([CacheRepository]). */
object Services {
    val parentalControl: CacheRepository get() = CacheRepository.instance()
}

/** The age-rating locks of the user's settings. */
fun CacheRepository.observeAgeRatings(monitoringParams: SystemMonitoringParameter): Observable<AgeRatingConfiguration> =
    observeConfigurations(monitoringParams)

/** The parental control flags (unrated content, purchase, ...) of the user's settings. */
fun CacheRepository.observeParentalSettings(monitoringParams: SystemMonitoringParameter): Observable<ParentalControlConfiguration> =
    observeParentalConfig(monitoringParams)

/** Stores [configuration] as the user's age-rating locks. */
fun CacheRepository.updateAgeRatings(configuration: AgeRatingConfiguration, monitoringParams: SystemMonitoringParameter): Observable<Unit> =
    applyPreset(configuration, monitoringParams)

/** Stores the unrated-content lock; the other flags keep their values. */
fun CacheRepository.updateParentalSettings(unratedContent: Boolean, monitoringParams: SystemMonitoringParameter): Observable<Unit> =
    updateParentalFlags(unratedContent = unratedContent, monitoringParams = monitoringParams)
