package app.usersettings

import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import app.recordings.observeParentalConfig
import cts.model.ExtendedBookmarkIndex
import io.reactivex.rxjava3.core.Observable

/** A user setting, read from the user's settings in CTS. */
class UserSetting<T : Any>(internal val read: (SystemMonitoringParameter) -> Observable<T>)

/** The user's settings as the VOD detail page reads them: bookmarks and the purchase lock. */
object UserSettingsRepository {
    /** The user's bookmarks (CTS), by content, season and series. */
    fun bookmarks(monitoringParams: SystemMonitoringParameter): Observable<ExtendedBookmarkIndex> =
        CacheRepository.observeBookmarks(monitoringParams = monitoringParams)

    /** Whether a purchase needs the parental PIN first (the parental control's purchase lock). */
    fun purchaseLockSetting(): UserSetting<Boolean> =
        UserSetting { CacheRepository.instance().observeParentalConfig(it).map { config -> config.purchase.isLocked } }
}

fun <T : Any> observeSetting(setting: UserSetting<T>, monitoringParams: SystemMonitoringParameter): Observable<T> =
    setting.read(monitoringParams)
