package app.clientconfig

import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.tv.configuration.model.dcm.NetflixInteractionIDConfiguration

/** The interaction configured under [id] (the lane mappers' call form of [getInteractionIDsByID]). */
suspend fun IApplicationClientConfigurationNetflix.getInteractionByID(id: String, sysMonParam: SystemMonitoringParameter): NetflixInteractionIDConfiguration? =
    getInteractionIDsByID(id, sysMonParam)
