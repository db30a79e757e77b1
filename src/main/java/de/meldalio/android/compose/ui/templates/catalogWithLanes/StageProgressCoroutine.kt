package de.meldalio.android.compose.ui.templates.catalogWithLanes

import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope

internal class StageProgressCoroutine(
    private val progressAnimation: suspend (Offset?, Float) -> Unit
) {
    // Takes the launching scope so that it can be used as a launch block.
    suspend fun invokeSuspend(scope: CoroutineScope) {
        // Resets the progress animation to 0f with no Offset argument.
        progressAnimation(null, 0f)
    }
}
