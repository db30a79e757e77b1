package de.meldalio.app.tv.pages.player

import androidx.compose.runtime.MutableState
import drm.OfflineDrmManager
import events.UserDataEvent
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import de.meldalio.util.log.Logger
import player.model.LicenseCachingParametersInternal
import settings.PlayerConfigSelectionCriteria

// The stream handlers that PlayerLtvService.bindStreamObservers hands its streams to (written from its calls).

/** Stores the player profile's selection criteria in the service's criteria holder. */
class CriteriaUpdate(private val criteria: PlayerConfigSelectionCriteria) : (MutableState<PlayerConfigSelectionCriteria>) -> Unit {
    override fun invoke(state: MutableState<PlayerConfigSelectionCriteria>) {
        state.value = criteria
    }
}

/**
 * Each clean-up request releases the stored offline licences whose keys MediaDrm no longer knows, under the
 * stored licence caching parameters (the defaults while none are stored).
 */
class OfflineLicenseCleanup(private val service: PlayerLtvService) : Function<Unit, Observable<Unit>> {
    override fun apply(unit: Unit): Observable<Unit> =
        service.androidStorage.observeOfflineLicenseParameters().map { configuration ->
            OfflineDrmManager.cleanUpOrphanOfflineLicenses(
                service.androidStorage,
                configuration.licenseCachingParameters ?: LicenseCachingParametersInternal.defaultInstance,
            )
        }
}

/** Logs each change of the user data that the live player sees. */
object UserDataLogger : Consumer<UserDataEvent.Updated> {
    override fun accept(event: UserDataEvent.Updated) {
        val log = Logger.logFunction
        if (log != null && Logger.minLevel <= Logger.Level.DEBUG) {
            log(PlayerLtvService.tag, "user data updated", null, null, null)
        }
    }
}

/** Logs each refresh rate the display reports while the live player runs. */
object RefreshRateLogger : Consumer<Float> {
    override fun accept(refreshRate: Float) {
        val log = Logger.logFunction
        if (log != null && Logger.minLevel <= Logger.Level.DEBUG) {
            log(PlayerLtvService.tag, "display refresh rate: $refreshRate", null, null, null)
        }
    }
}
