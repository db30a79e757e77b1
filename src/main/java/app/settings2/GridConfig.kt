package app.settings2

/** The compose scope of the app's settings, which the flag mappers (ScopeExtensionsKt) read. */
object GridConfig

/** The debug flags of the generic composables; like the other flag objects, hard-wired to false. */
object Credit {
    val isDebugLogEnabled: Boolean
        get() = false

    val isLoggingEnabled: Boolean
        get() = false
}
