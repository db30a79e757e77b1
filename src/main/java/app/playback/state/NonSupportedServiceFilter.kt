/*
 * Maps each service type to true when it is not one of TVServiceType.liveServices.
 */
package app.playback.state

import de.meldalio.android.compose.player.TVServiceType
import io.reactivex.rxjava3.functions.Function

object NonSupportedServiceFilter : Function<TVServiceType, Boolean> {
    override fun apply(it: TVServiceType): Boolean = it !in TVServiceType.liveServices
}
