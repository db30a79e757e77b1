/*
 * Maps an ActionType to a launch reason: PlayBinge gives Binge, and every other action gives
 * Manual.
 */
package app.ui.compose

import de.meldalio.android.compose.intents.PlaybackLaunchReason
import de.meldalio.app.tv.extensions.actionMapper.ActionType

fun ActionType.toPlaybackLaunchReason(): PlaybackLaunchReason = when (this) {
    ActionType.PlayBinge -> PlaybackLaunchReason.Binge
    else -> PlaybackLaunchReason.Manual
}
