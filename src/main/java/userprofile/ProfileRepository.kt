package userprofile

import app.cmp.cache.CmpCache
import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import app.userdata.UserDataRepository
import io.reactivex.rxjava3.core.Observable

/** The signed-in user's profile and the source of their consent settings. */
object ProfileRepository {
    /** The subscriber: the consumer account's id and its subscriber type, from the account settings. */
    data class Profile(val subscriberId: String, val subscriberType: String?)

    fun profile(monitoringParams: SystemMonitoringParameter): Observable<Profile> =
        CacheRepository.accountSettings(monitoringParams).map { Profile(it.id, it.subscriberType) }

    /** The consent (CMP) cache client. */
    fun settingsSource(): CmpCache = UserDataRepository.createCounter()
}
