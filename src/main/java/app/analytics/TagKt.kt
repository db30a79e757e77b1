/*
 * Supplies the fixed log tag that YouboraManager passes to its Logger calls.
 */
package app.analytics

val YouboraManager.TAG: String get() = "YouboraService"
