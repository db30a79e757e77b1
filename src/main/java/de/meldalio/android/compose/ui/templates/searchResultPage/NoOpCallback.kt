package de.meldalio.android.compose.ui.templates.searchResultPage

import J.E_2

/**
 * Effect result whose dispose callback does nothing
 */
class NoOpCallback: E_2 {
    /**
     * Left empty on purpose: this type holds no state, so there is nothing to undo.
     */
    override fun c() {}
}
