package app.settings2

/**
 * The compose scope of the app's settings, from which each group of compose flags is read
 * (ScopeExtensionsKt).
 */
object GridConfig
