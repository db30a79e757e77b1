/*
 * Moves to the next or previous channel, first asking for confirmation when leaving timeshift or
 * instant restart. Other service types switch at once, and a refused confirmation switches
 * nothing.
 */
package de.meldalio.app.tv.pages.player

import de.meldalio.android.compose.player.TVServiceType

suspend fun PlayerLtvService.switchChannel(type: TVServiceType, forward: Boolean) {
    val isConfirmed = when (type) {
        TVServiceType.TIMESHIFT -> isTimeshiftRestartConfirmed()
        TVServiceType.INSTANTRESTART -> isInstantRestartLeaveConfirmed()
        else -> true
    }

    if (isConfirmed) {
        if (forward) {
            playNextChannel()
        } else {
            playPreviousChannel()
        }
    }
}
