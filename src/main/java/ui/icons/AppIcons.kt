package ui.icons

import app.navigation.DrawableIds

/**
 * The icons the demos name: the ARD deep-link demo's app button shows the open-app icon, its live
 * deep link the live TV icon, the button demos' play buttons the play icon (the drawables the other
 * demos and the player use).
 */
object AppIcons {
    val ArdMediathek: Int get() = DrawableIds.openApp
    val Live: Int get() = DrawableIds.liveTvIcon
    val Play: Int get() = DrawableIds.PLAY_ICON
}
