/*
 * Enumerates four dialog layers, each with its own string id; @Stable lets Compose treat it as
 * stable.
 */
package de.meldalio.android.compose.services.dialog

import androidx.compose.runtime.Stable

@Stable
enum class DialogLayer(val id: String) {
    Layer1(id = "dialogLayer1"),
    Layer2(id = "dialogLayer2"),
    Layer3(id = "dialogLayer3"),
    Layer4(id = "dialogLayer4"),
}
