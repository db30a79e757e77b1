/*
 * Holds the shared content lambda that draws one frame of the play/pause overlay: a fixed 960 by
 * 540 dp box with a 50 dp icon centered in it.
 */
package player.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import B5.Icon as ResourceIcon

internal object PlayerContentHolder {
    val content: @Composable AnimatedContentScope.(Int?) -> Unit = { contentId ->
        Box(
            modifier = Modifier.size(960.dp, 540.dp),
        ) {
            // A null id leaves the box empty but still sized, so the layout does not jump while
            // fading.
            contentId?.let {
                ResourceIcon(
                    it,
                    Modifier
                        .align(Alignment.Center)
                        .size(50.dp),
                )
            }
        }
    }
}
