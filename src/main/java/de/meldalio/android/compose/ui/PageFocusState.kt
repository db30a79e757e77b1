/*
 * Names the five focus positions a page can be in, nested inside Global.
 */
package de.meldalio.android.compose.ui

interface Global {
    enum class PageFocusState {
        AboveStage,
        OnStage,
        OnFenveLor,
        BelowStage,
        OnBarker
    }
}
