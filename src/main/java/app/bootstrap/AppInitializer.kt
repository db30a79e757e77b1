package app.bootstrap

/**
 * The demo hub's child of this name (app.demo4.AppInitializer lists it) is the component demo list.
 */
typealias AppInitializer = composable.registry.ComponentRegistry
