/*
 * Supplies the fixed tag prefix DemoPageScreens uses for its containers.
 */
package app.compose.demo

val DemoPageScreens.Companion.TAG: String get() = "DatasourceReloadDemo"
