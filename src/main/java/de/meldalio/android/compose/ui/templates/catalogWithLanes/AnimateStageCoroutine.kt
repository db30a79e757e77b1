/*
 * Runs the given animate function once, with a null offset and 0f.
 */
package de.meldalio.android.compose.ui.templates.catalogWithLanes

import androidx.compose.ui.geometry.Offset

internal suspend fun animateStageCoroutine(
    animate: suspend (Offset?, Float) -> Unit
) {
    animate(null, 0f)
}
