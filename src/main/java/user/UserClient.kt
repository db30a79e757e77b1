package user

import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import cts.model.ParentalControlConfiguration
import io.reactivex.rxjava3.core.Observable
import services.Services
import services.observeAgeRatings
import services.observeParentalSettings

/** The user's settings, as the live player page reads its profile: the parental control cache ([Services.parentalControl]). */
object UserClient {
    fun profileStore(): CacheRepository = Services.parentalControl
}

/** The profile's youth protection: [ageLimit] the highest unlocked age (-1 when all are locked), and the parental control flags. */
class UserProfile(val ageLimit: Int, val parentalControl: ParentalControlConfiguration)

fun CacheRepository.observeProfile(monitoringParams: SystemMonitoringParameter): Observable<UserProfile> =
    Observable.combineLatest(observeAgeRatings(monitoringParams), observeParentalSettings(monitoringParams)) { ages, flags ->
        UserProfile(ages.getMinimumAge(), flags)
    }
