package de.meldalio.app.tv.services

import android.content.Context
import app.adb.fromJson
import app.base.BaseService
import app.compose.runtime.IntentEvents
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.EpgPageIntent
import de.meldalio.android.compose.intents.EpgPageIntentTimeMode
import de.meldalio.android.compose.intents.HomePageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.SettingsIntent
import de.meldalio.net.messaging.messages.IntentEpg
import de.meldalio.net.messaging.messages.IntentHome
import de.meldalio.net.messaging.messages.IntentSettings
import de.meldalio.util.log.Logger
import io.reactivex.rxjava3.core.Observable
import messages.Intent2
import messages.IntentMessage

/**
 * Reads the "message" extra of each intent the activity receives (an AdbPayloadMessage carrying an
 * IntentMessage) and starts the matching page on the main router, until the composable is disposed.
 */
class InstrumentationService(
    private val disposeComposable: Observable<Unit>,
    private val context: Context,
    private val rootComponent: FocusRegistry,
    private val history: RouterComponent<*>?,
    private val monitoringParams: SystemMonitoringParameter
) : BaseService() {

    fun start() {
        IntentEvents.getFlow()
            .concatMapIterable { data -> listOfNotNull(data.intent.getStringExtra("message")?.let(::routerIntentOf)) }
            .takeUntil(disposeComposable)
            .subscribe { intent ->
                @Suppress("UNCHECKED_CAST")
                (history as? RouterComponent<MainRouterIntent>)?.startIntentAsync(intent)
            }
    }

    private fun routerIntentOf(message: String): MainRouterIntent? =
        runCatching { (fromJson(message).payload as? IntentMessage)?.intent }
            .onFailure { Logger.error(CompanionObject.TAG, "message not read: $message", it) }
            .getOrNull()?.let(::toRouterIntent)

    private fun toRouterIntent(intent: Intent2): MainRouterIntent? = when (intent) {
        is IntentHome -> HomePageIntent(intent.menuId)
        is IntentSettings -> SettingsIntent()
        is IntentEpg -> EpgPageIntent(
            channelId = intent.channelId,
            time = intent.time,
            timeMode = EpgPageIntentTimeMode.values().firstOrNull { it.name.equals(intent.timeMode, true) }
                ?: EpgPageIntentTimeMode.Offset
        )
        else -> null.also { Logger.warn(CompanionObject.TAG) { "no page for ${intent.pathname}" } }
    }

    companion object CompanionObject
}
