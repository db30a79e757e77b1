package de.meldalio.android.compose.ui.templates.catalogWithLanes

import b0.f_2
import kotlinx.coroutines.CoroutineScope

internal class StageProgressCoroutine(
    private val progressAnimation: suspend (f_2?, Float) -> Unit
) {
    // Takes the launching scope so that it can be used as a launch block.
    suspend fun invokeSuspend(scope: CoroutineScope) {
        // Resets the progress animation to 0f with no f_2 argument.
        progressAnimation(null, 0f)
    }
}
