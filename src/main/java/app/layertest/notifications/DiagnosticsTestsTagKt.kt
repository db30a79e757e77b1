/*
 * Fixed tag the diagnostics screen puts before its container id.
 */
package app.layertest.notifications

internal val DiagnosticsTestScreen.DiagnosticsScreenContent.TAG: String
    get() = "DiagnosticsTests"
