/*
 * Composable stage content that takes an opacity state on each call, pads the stage and renders it
 * through StageState.render under a graphics layer driven by that opacity. The dirty bits record
 * whether the opacity argument changed, and the whole body is skipped when nothing changed and the
 * composer allows it. The layer block is stored in the composer's remembered slot, so one
 * StageOpacityLayerBlock is reused across recompositions until opacity is reported changed.
 */
package de.meldalio.android.compose.ui.templates.catalogWithLanes

import app.stage.preview.StageState
import app.stage.preview.render
import androidx.compose.runtime.State
import androidx.compose.runtime.Composer
import androidx.compose.ui.unit.Dp
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.GraphicsLayerScope
import de.meldalio.android.compose.ui.Global.PageFocusState
import tv.theme.AppTheme

internal class StageContentLambda(
    private val stageData: State<StageState.StageData>,
    private val pageFocusState: State<PageFocusState>
) : (State<Float>, Composer, Int) -> Unit {

    fun renderStage(opacity: State<Float>, composer: Composer, changed: Int) {
        var dirty = changed
        // Record whether the opacity state changed since the previous composition
        if (dirty and 0xe == 0) {
            // This runs only when the caller left the opacity bits at 0. A result of 4 marks the
            // opacity as changed and 2 marks it as unchanged.
            dirty = dirty or (if (composer.changed(opacity)) 4 else 2)
        }
        // 0x5b keeps bits 0, 1, 3, 4 and 6, and 18 needs bits 1 and 4 only. So dirty 18 skips,
        // while dirty 20 (opacity changed) masks to 16 and does not skip.
        if (dirty and 0x5b == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The second argument adds half of Dp(52f) to space5.
            val modifier = Modifier
                .padding(
                    AppTheme.dimensions(composer, 6).space3,
                    AppTheme.dimensions(composer, 6).space5 + Dp(52f) / 2
                )

            composer.startReplaceableGroup(-1876421784)
            // This is true exactly when the opacity bits read 4, either from composer.changed or
            // from the caller.
            val invalid = dirty and 0xe == 4
            var cachedOpacityState = composer.rememberedValue()

            // A new block is built only when the opacity bits read 4 or g() returns Composer.a.a().
            // Otherwise the stored instance is reused.
            if (invalid || cachedOpacityState == Composer.Empty) {
                // The block reads opacity.value only when the layer is drawn, so a reused block
                // still follows later values of the same state object.
                cachedOpacityState = StageOpacityLayerBlock(opacity)
                composer.updateRememberedValue(cachedOpacityState)
            }
            composer.endReplaceableGroup()

            StageState.render(
                modifier = modifier.graphicsLayer(cachedOpacityState as (GraphicsLayerScope) -> Unit),
                navigationId = "stage",
                stageData = stageData,
                pageFocusState = pageFocusState,
                composer = composer,
                changed = 390,
                mask = 0
            )
        }
    }

    override fun invoke(opacity: State<Float>, composer: Composer, changed: Int) {
        renderStage(opacity, composer, changed)
    }
}
