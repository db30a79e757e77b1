package valraren

import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.systemmonitoring.SystemMonitoring

/**
 * Defines data specific to the current App's flow.
 *
 * @param pageLifecycleData [SystemMonitoring.PageLifecycleData] information to be used in the
 *                          page lifecycle event (click and focus) tagging.
 * @param monitoringParams [SystemMonitoringParameter] information of the environment.
 */
class PageMonitoringData(val pageLifecycleData: SystemMonitoring.PageLifecycleData,
                         val monitoringParams: SystemMonitoringParameter) {

    /** Draws a page's content for this page's data (the VOD player page's form; [routeScope] is its route). */
    @androidx.compose.runtime.Composable
    fun (@androidx.compose.runtime.Composable PageMonitoringData.() -> Unit).renderContent(@Suppress("UNUSED_PARAMETER") routeScope: Any?) =
        this(this@PageMonitoringData)
}
