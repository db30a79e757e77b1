/*
 * Enumerates four item filters: everything, only watched, only unwatched, only failed.
 */
package de.meldalio.app.tv.extensions.cts

enum class ShowOnlyItems {
    All,
    OnlyWatched,
    OnlyUnwatched,
    OnlyFailed
}
