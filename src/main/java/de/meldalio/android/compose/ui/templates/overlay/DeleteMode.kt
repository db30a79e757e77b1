/*
 * Each delete mode carries a fixed Int value, 0 to 2, in declaration order.
 */
package de.meldalio.android.compose.ui.templates.overlay

enum class DeleteMode(val value: Int) {
    ManualOnly(0),
    WhenDiskFull(1),
    KeepLast5Episodes(2)
}
