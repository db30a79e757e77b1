package app.settings2

/**
 * The generic composable flags that GridConfig.toGenericComposableFlags() returns.
 */
object Credit
