/*
 * Pairs a focus candidate with its QueueData distance, for use inside this module only.
 */
package de.meldalio.android.compose.navigation

import app.navigation.layer.FocusComponent

internal data class NextElementData(
    val element: FocusComponent,
    val distance: QueueData
)
