/*
 * Its companion is itself a Rating, giving extensions a receiver.
 */
package de.meldalio.android.compose.ui.molecules

public sealed interface Rating {
    public companion object : Rating

    object Dimensions {
    }
}
