package app.playback.state.buttons

import app.playback.state.PlayerOptions
import de.meldalio.app.tv.pages.player.PlayerLtvService

/* The service state forms the live player's button supplier reads; PlayerButtonsSupplier imports them by name. */

internal fun PlayerLtvService.playerState() = playerOptions
internal fun PlayerOptions.serviceType() = serviceType
