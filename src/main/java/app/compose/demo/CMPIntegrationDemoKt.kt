/*
 * Supplies the log and container tag for the CMP demo screen.
 */
package app.compose.demo

val CMPIntegrationDemoScreen.Companion.TAG: String get() = "CMPIntegrationDemo"
