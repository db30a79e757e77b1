/*
 * Two sizing modes for layout code: Wrap and Expand.
 */
package de.meldalio.android.compose.foundation.layout

enum class SizeMode {
    Wrap,
    Expand;
}
