package app.scope

import app.scope.HandlerScope.ScopeData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/**
 * Holds a handler's scopes, the latest entered one current (a dialog activity's over the main
 * activity's until it leaves); callers wait in [getScope] until one was entered.
 */
class AndroidHandlerScope {
    private val scopes = MutableStateFlow<List<ScopeData>>(emptyList())

    fun emitScope(scopeData: ScopeData) {
        scopes.update { it + scopeData }
    }

    /** Drops [scopeData]; the scope entered before it is current again. */
    fun clearScope(scopeData: ScopeData) {
        scopes.update { it - scopeData }
    }

    suspend fun getScope(): ScopeData = scopes.map { it.lastOrNull() }.filterNotNull().first()
}
