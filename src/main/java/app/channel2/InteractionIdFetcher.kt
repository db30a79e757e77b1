/*
 * Loads the teaser text of the interaction stored under the tech tiles key, from a newly created
 * configuration source with the given monitoring parameters.
 */
package app.channel2

import app.clientconfig.DcmRepositories
import app.clientconfig.getInteractionByID
import app.home.HomePageModel
import app.monitoring.context.SystemMonitoringParameter

class InteractionIdFetcher internal constructor(private val monitoringParams: SystemMonitoringParameter) : TextProvider {
    override suspend fun loadText(): String? {
        val source = DcmRepositories.factory.createSource()
        val interactionId = source.getInteractionByID(
            HomePageModel.TECH_TILES.interactionKey,
            monitoringParams
        )
        // Null when the lookup finds no interaction or its teaser is null.
        return interactionId?.teaser
    }
}
