/*
 * The two axes a layout can run along: horizontal or vertical.
 */
package de.meldalio.android.compose.foundation

enum class LayoutOrientation { Horizontal, Vertical }
