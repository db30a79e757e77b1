package app.compose.demo

import account.Sam3Response
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.ContainerScope
import app.navigation.layer.FocusRegistry
import app.navigation.layer.LocalRootComponent
import app.notification.NotificationModelImpl
import app.recordings.CacheRepository
import cts.model.UserToken
import de.meldalio.util.log.Logger

/** The token page's notice: shown with a countdown before an action runs, then told its outcome; D logs under the page's tag. */
object DevNotification {
    suspend fun showNotification(focusRegistry: FocusRegistry, message: String): NotificationModelImpl =
        TokensDemo.showNotification(focusRegistry, message)

    fun D(message: () -> String) = Logger.d(tag(TokensDemo), msgCb = message)
}

/** Changes the text of a shown notification. */
fun NotificationModelImpl.setMessage(message: String) {
    this.message = message
}

/** The token page's log tag. */
internal fun tag(demo: TokensDemo.Companion): String = demo.TAG

/** The token buttons of the page, in the container the page opens. */
@Composable
fun ContainerScope.tokenStatus() = TokensComposables.tokenStatusLambda(this)

/** The focus registry of the layer that holds this container (its notifications show there). */
internal val ContainerScope.focusRegistry: FocusRegistry
    @Composable get() = LocalRootComponent.current

/** A monitoring parameter kept for the container's composition. */
internal val ContainerScope.systemMonitoringParameter: SystemMonitoringParameter
    @Composable get() = remember { SystemMonitoringParameter() }

/** The token a login answer is used with: setting it replaces the access token the backends are sent. */
internal var Sam3Response.token: String
    get() = getEffectiveAccessToken()
    set(value) = setFailedAccessToken(value)

/** The CTS token's password: setting it replaces the persona token of the basic authorization. */
internal var UserToken.token: String
    get() = personaToken
    set(value) = setFailedPersonaToken(value)

/** The CTS token the destroy action puts in place of the user's, with its lifetime (none). */
internal val TOKEN_FOR_CTS: Pair<String, Long?> = "YOUR_CTS_TOKEN" to null

/** The box's stored platform preferences as the token page reads them: the CTS user token of the session. */
internal object ParameterStore {
    fun getPlatformPreferences() = PlatformPreferences

    object PlatformPreferences {
        val userTokenResponse get() = CacheRepository.getInfrastructure(SystemMonitoringParameter())
    }
}
