/*
 * Provides the log tag that ScreenOnOffObserver uses when it logs published screen states.
 */
package app.monitoring3

internal fun ScreenOnOffObserver.getTag(): String {
    return "ScreenOnOffObserver"
}
