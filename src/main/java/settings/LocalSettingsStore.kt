package settings

import androidx.compose.runtime.staticCompositionLocalOf

/** The general settings store that pages read and change (star key functions, the satisfaction query's dates and skips). */
val LocalSettingsStore = staticCompositionLocalOf { SettingsStore() }
