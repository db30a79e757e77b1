/*
 * Lists the backdrop options a dialog can use; @Stable lets Compose treat the values as stable.
 */
package de.meldalio.android.compose.services.dialog

import androidx.compose.runtime.Stable

@Stable
enum class DialogBackground {
    Transparent,
    PureBlack35,
    PureBlack60,
    PureBlack95,
}
