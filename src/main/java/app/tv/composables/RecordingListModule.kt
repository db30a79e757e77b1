/*
 * A startup module that, when loaded, registers the recording list route with the secondary
 * navigation holder and exposes a monitoring parameter named by its tag.
 */
package app.tv.composables

import app.base.BaseModule
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.NavigationHolders

class RecordingListModule : BaseModule() {

    override suspend fun load() {
        NavigationHolders.secondaryHolder.registerRoute(RouteComposables.recordingListLambda)
    }

    companion object {
        val moduleInstance = SystemMonitoringParameter(
            parameterContext = tag()
        )
    }
}
