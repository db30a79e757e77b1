package de.meldalio.android.compose.ui.templates.catalogWithLanes

import b0.f_2

internal suspend fun animateStageCoroutine(
    animate: suspend (f_2?, Float) -> Unit
) {
    // Calls animate with null and 0f.
    animate(null, 0f)
}
