package settings

import app.configuration.AppContext
import app.settings2.Credit
import app.settings2.GridConfig
import app.settings2.toComposeScope
import app.settings2.toGenericComposableFlags

/** The app's settings scope, as the templates name it (`AppContext.appSettings.debugSettings`). */
val AppContext.appSettings: GridConfig get() = toComposeScope()

/** The debug flags of the generic composables. */
val GridConfig.debugSettings: Credit get() = toGenericComposableFlags()
