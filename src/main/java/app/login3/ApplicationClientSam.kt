package app.login3

import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.tv.sam3.common.TokenScope
import de.meldalio.tv.sam3.common.UserLoginStateType
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import meta.info.cache.MetaInfoVersion
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's login client: holds the user's login state and the version of each scope's session.
 * Logged out until a sign-in succeeds; no sign-in is held here yet, so a refresh keeps the state
 * it finds.
 */
object ApplicationClientSam {

    private val state = BehaviorSubject.createDefault(UserLoginStateType.LoggedOut)

    private val sessions = ConcurrentHashMap<TokenScope, MetaInfoVersion>()

    /**
     * Emits the current state again, so subscribers reload what depends on it.
     */
    suspend fun refreshUserState(monitoringParams: SystemMonitoringParameter) {
        state.onNext(state.value ?: UserLoginStateType.LoggedOut)
    }

    suspend fun updateSession(monitoringParams: SystemMonitoringParameter) = refreshUserState(monitoringParams)

    /**
     * Drops the scope's session the backend refused; a newer one fetched meanwhile stays.
     */
    fun revokeScope(scope: TokenScope, version: MetaInfoVersion) {
        sessions.remove(scope, version)
    }

    fun isLoggedIn(): Observable<Boolean> = loggedInState()

    fun loggedInState(): Observable<Boolean> = state.map { it.isActive }.distinctUntilChanged()
}
