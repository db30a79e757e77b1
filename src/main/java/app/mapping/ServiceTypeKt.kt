/*
 * Maps each player TVServiceType to the ServiceType constant of the same name, one to one.
 */
package app.mapping

import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.tv.cts.model.ServiceType

/**
 * The when is an exhaustive expression with no else, so adding a TVServiceType constant breaks
 * compilation until it is mapped here.
 */
internal fun TVServiceType.toServiceType(): ServiceType = when (this) {
    TVServiceType.NONE -> ServiceType.NONE
    TVServiceType.LIVETV -> ServiceType.LIVETV
    TVServiceType.TIMESHIFT -> ServiceType.TIMESHIFT
    TVServiceType.INSTANTRESTART -> ServiceType.INSTANTRESTART
    TVServiceType.PVR -> ServiceType.PVR
    TVServiceType.VOD -> ServiceType.VOD
}
