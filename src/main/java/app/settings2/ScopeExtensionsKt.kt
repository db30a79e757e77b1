/*
 * Maps an AppContext to GridConfig, then GridConfig to each flag holder; every function ignores
 * its receiver and returns the same fixed object, so the result never depends on the instance.
 */
package app.settings2

import app.configuration.AppContext

fun AppContext.toComposeScope(): GridConfig = GridConfig

fun GridConfig.toNavigationFlags(): NavigationFlags = NavigationFlags

fun GridConfig.toKeyEventFlags(): KeyEventFlags = KeyEventFlags

fun GridConfig.toListFlags(): ListFlags = ListFlags

fun GridConfig.toEpgGridFlags(): EpgGridFlags = EpgGridFlags

fun GridConfig.toGenericComposableFlags(): Credit = Credit

fun GridConfig.toRouterFlags(): RouterFlags = RouterFlags
