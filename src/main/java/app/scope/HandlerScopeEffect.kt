package app.scope

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalContext
import app.navigation.layer.LocalRootComponent
import settings.SettingsStore

/**
 * Enters each of [handlers] that is a [HandlerScope] into this composition's scope (the activity,
 * the root focus registry and the settings) while it is composed, so that their dialogs can open;
 * leaves it again on dispose. The SAM context's login and PIN handlers are meant.
 */
@Composable
fun HandlerScopeEffect(vararg handlers: Any) {
    val context = LocalContext.current
    val rootComponent = LocalRootComponent.current
    DisposableEffect(context, rootComponent) {
        val scopeData = HandlerScope.ScopeData(context, rootComponent, SettingsStore())
        val scopes = handlers.filterIsInstance<HandlerScope>()
        scopes.forEach { it.onScopeEntered(scopeData) }
        onDispose { scopes.forEach { it.onScopeExited(scopeData) } }
    }
}
