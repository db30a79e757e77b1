/*
 * Position of an item relative to now, set by EpgGridCalculator per item.
 */
package de.meldalio.android.compose.grid

enum class EpgGridNowRelation {
    Unspecified,
    Previous,
    Now,
    Next,
}
