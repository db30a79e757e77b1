/*
 * Briefly shows an icon overlay whenever a new ContentId arrives, then fades it out. A
 * LaunchedEffect keyed on the ContentId instance copies its id into local state, waits 1500 ms and
 * clears it to null. One transition over that state drives both the overlay's visibility and the
 * crossfade between ids, and PlayerContentHolder.content draws each frame.
 */
package player.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import kotlinx.coroutines.delay

@Composable
internal fun PlayPausePlayer(
    modifier: Modifier = Modifier,
    data: ContentId,
) {
    val state = remember { mutableStateOf(data.id) }
    // Shows the id for a moment, then hides it again
    LaunchedEffect(data) {
        state.value = data.id
        // A new ContentId cancels this coroutine before the null write, so rapid updates keep the
        // overlay shown.
        delay(1500)
        state.value = null
    }

    val transition = updateTransition(state.value, label = "Expand")
    val enter = fadeIn(
        spring(stiffness = 100f),
    )
    val exit = fadeOut(
        spring(stiffness = 100f),
    )

    // Visible only while the state is non-null, so the fade-out starts once the effect clears it.
    transition.AnimatedVisibility(
        visible = { it != null },
        modifier = modifier,
        enter = enter,
        exit = exit,
    ) {
        // Crossfades between successive ids with a softer spring (stiffness 50) than the outer
        // fade (100).
        transition.AnimatedContent(
            transitionSpec = {
                fadeIn(
                    spring(stiffness = 50f),
                ) togetherWith fadeOut(
                    spring(stiffness = 50f),
                )
            },
            content = PlayerContentHolder.content,
        )
    }
}
