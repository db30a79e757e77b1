package debug

import config.RenderLogging
import config.Settings
import config.renderLogging

/** The settings' debug features, as the personal bar's edit-mode tile reads them (`Config.features.logging`). */
object Features

val Settings.features: Features get() = Features

/** Whether the composables log their renders ([renderLogs]): the settings' render logging. */
class FeatureLogging(private val renderLogging: RenderLogging) {
    val renderLogs: Boolean get() = renderLogging.isEnabled
}

val Features.logging: FeatureLogging get() = FeatureLogging(Settings.renderLogging())

/** The app's debug settings, as the audio lane reads them (`AppConfig.debugSettings().logFlags().isEnabled`). */
fun app.configuration.AppContext.debugSettings(): Settings = config.Settings

/** The settings' log flags: their render logging. */
fun Settings.logFlags(): RenderLogging = renderLogging()
