package de.meldalio.app.tv.pages.hiddenMenu.subviews.system

/**
 * File-private options for filtering entries by TVHub membership.
 */
private enum class FilterValues {
    All,
    TVHub,
    NotTVHub
}
