package de.meldalio.android.compose.foundation.layout

/**
 * Alignment of items in the cross-axis.
 */
enum class FlowCrossAxisAlignment {
    /**
     * Both of these are plain orderings with no associated data or ordinal rules in use.
     */
    Center,
    Start,
    End,
}
