/*
 * Maps each service type to true for anything other than PVR.
 */
package app.playback.state

import de.meldalio.android.compose.player.TVServiceType
import io.reactivex.rxjava3.functions.Function

object NonPvrServiceFilter : Function<TVServiceType, Boolean> {
    override fun apply(it: TVServiceType): Boolean = it != TVServiceType.PVR
}
