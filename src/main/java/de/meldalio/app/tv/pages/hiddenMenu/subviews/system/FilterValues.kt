package de.meldalio.app.tv.pages.hiddenMenu.subviews.system

/**
 * The Last URLs screen's options for filtering entries by TVHub membership.
 */
internal enum class FilterValues {
    All,
    TVHub,
    NotTVHub
}
