/*
 * Gives every ScreenContext the same fixed log tag, PlayerLtvPage, through one computed extension
 * property.
 */
package app.playback.state

val ScreenContext.TAG: String
    get() = "PlayerLtvPage"
