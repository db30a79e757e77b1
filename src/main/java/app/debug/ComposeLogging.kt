package app.debug

import app.configuration.AppContext
import app.settings2.Credit
import app.settings2.GridConfig
import app.settings2.toComposeScope
import app.settings2.toGenericComposableFlags

/** The debug settings as the page backdrop names them (`AppContext.debugSettings.composeLogging.isEnabled`): the app's settings scope. */
val AppContext.debugSettings: GridConfig get() = toComposeScope()

/** Whether composables log their renders: the generic composables' flags. */
val GridConfig.composeLogging: Credit get() = toGenericComposableFlags()
