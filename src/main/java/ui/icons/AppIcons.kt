package ui.icons

import app.navigation.DrawableIds

/**
 * The icons the ARD deep-link demo names: the app's button shows the open-app icon, the live
 * deep link the live TV icon (the drawables the other deep-link demos and the player use).
 */
object AppIcons {
    val ArdMediathek: Int get() = DrawableIds.openApp
    val Live: Int get() = DrawableIds.liveTvIcon
}
