/*
 * Log tag DialogService passes to logOnEvents when tracing streams.
 */
package app.dialog

val DialogService.Companion.TAG: String get() = "DialogService"
