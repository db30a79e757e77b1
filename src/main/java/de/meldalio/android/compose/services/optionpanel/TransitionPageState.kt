/*
 * Marks a page as active, or as inactive on the right or on the left.
 */
package de.meldalio.android.compose.services.optionpanel

internal enum class TransitionPageState {
    Active,
    InActiveRight,
    InActiveLeft
}
