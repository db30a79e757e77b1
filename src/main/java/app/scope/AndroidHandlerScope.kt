package app.scope

import app.scope.HandlerScope.ScopeData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/** Holds a handler's current scope; callers wait in [getScope] until one was entered. */
class AndroidHandlerScope {
    private val scope = MutableStateFlow<ScopeData?>(null)

    fun emitScope(scopeData: ScopeData) {
        scope.value = scopeData
    }

    /** Clears the scope only if [scopeData] is still the current one, so a newer scope stays. */
    fun clearScope(scopeData: ScopeData) {
        scope.compareAndSet(scopeData, null)
    }

    suspend fun getScope(): ScopeData = scope.filterNotNull().first()
}
