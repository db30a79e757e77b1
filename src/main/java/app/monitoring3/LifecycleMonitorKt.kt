/*
 * Supplies the log tag that LifecycleMonitor passes to logEvents for its event stream.
 */
package app.monitoring3

internal fun LifecycleMonitor.getTag(): String {
    return "LifecycleObserver"
}
