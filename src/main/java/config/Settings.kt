package config

import app.settings2.Credit
import environment.Environment

/** The settings the composables read from the environment. */
object Settings

fun Environment.settings(): Settings = Settings

/** Whether the composables log their renders. */
class RenderLogging(val isEnabled: Boolean)

/** Render logging follows the generic composables' logging flag. */
fun Settings.renderLogging(): RenderLogging = RenderLogging(Credit.isLoggingEnabled)
