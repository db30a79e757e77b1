package app.scope

import android.content.Context
import app.navigation.layer.FocusRegistry
import settings.SettingsStore

/**
 * A handler that shows dialogs from outside the UI: the UI hands it the scope it may show them in
 * while that scope is on screen.
 */
interface HandlerScope {
    /** The activity's context, the root focus registry the dialog services hang on, and the settings. */
    data class ScopeData(val context: Context, val rootComponent: FocusRegistry, val storage: SettingsStore)

    fun onScopeEntered(scopeData: ScopeData)

    fun onScopeExited(scopeData: ScopeData)
}
