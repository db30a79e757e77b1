/*
 * Log tag for DiagnosticService, declared as an extension property on its companion.
 */
package app.diagnostic

val DiagnosticService.Companion.TAG
    get() = "DiagnosticService"
