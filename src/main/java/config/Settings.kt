package config

import app.configuration.AppContext
import app.settings2.Credit
import environment.Environment

/** The settings the composables read from the environment. */
object Settings {
    /** Whether the templates log their renders: the generic composables' logging flag. */
    val isDebugLoggingEnabled: Boolean get() = Credit.isLoggingEnabled

    /** The same flag, as the catalog's compiled pieces ask it (`logConfig(...).isDebugEnabled()`). */
    fun isDebugEnabled(): Boolean = isDebugLoggingEnabled
}

fun Environment.settings(): Settings = Settings

/** Whether the composables log their renders. */
class RenderLogging(val isEnabled: Boolean)

/** Render logging follows the generic composables' logging flag. */
fun Settings.renderLogging(): RenderLogging = RenderLogging(Credit.isLoggingEnabled)

/** The environment the app runs in, as the templates reach it from the app context. */
val AppContext.environment: Environment get() = Environment

/** The environment's settings, in the templates' property form. */
val Environment.settings: Settings get() = Settings

/** The app context, as the audio lane names it (`AppConfig.debugSettings()`). */
typealias AppConfig = AppContext
