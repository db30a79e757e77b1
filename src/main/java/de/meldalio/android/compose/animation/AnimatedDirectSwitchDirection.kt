/*
 * Lists switch origins: none, the center, or one of four edges.
 */
package de.meldalio.android.compose.animation

enum class AnimatedDirectSwitchDirection {
    None,
    FromCenter,
    FromLeft,
    FromTop,
    FromRight,
    FromBottom
}
