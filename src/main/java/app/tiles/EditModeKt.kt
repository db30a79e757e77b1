/*
 * Draws an edit screen for reordering a row of tiles. The background image, title and description
 * are always drawn. When `visible` is true, a focus container is added with a remembered
 * `FenveLorEditor`, key handlers, the animated tile row, a status message and the Cancel/Save
 * buttons. Editor callbacks and key handlers launch coroutines in the composition scope that drive
 * three `Animatable`s, which `renderEditMode` reads as horizontal, vertical and change offsets.
 * Results reach the caller only through `onEditDone`, `onCancel` and `onSave`, which carry
 * `hasChanges()` and/or `tileSnapshot`.
 */
package app.tiles

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch
import fenvelor.FenveLor
import fenvelor.navigationIdPrefix
import fenvelor.renderEditMode
import fenvelor.FenveLor.Row.Item as ItemRow
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.util.log.Logger
import tv.theme.AppTheme
import app.R
import app.configuration.AppContext
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.lane.TVImage as ThemeImage
import app.navigation.layer.FocusComponent
import app.navigation.layer.KeyFilter
import app.navigation.layer.OnKey
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import app.ui.toggle.LabeledCheckboxFromBoolean as CheckboxFromBoolean
import app.easing.Easings

@Composable
fun <T> TileDefaults.EditModeContent(
    id: String,
    fenveLorData: State<FenveLor.Row<T>>,
    fenveLorDefaultData: State<FenveLor.Row<T>>,
    autoSortMode: State<Boolean>,
    useAutoSort: State<Boolean>,
    visible: Boolean,
    onEditDone: ((Boolean,Triple<Boolean,Array<String>,Array<String>>)->Unit)? = null,
    onCancel:((Boolean)->Unit)? = null,
    onSave:((Triple<Boolean,Array<String>,Array<String>>)->Unit)? = null
){
    Logger.d("T_EditMode") { "render" }

    // Coroutines launched from callbacks and key handlers run in this scope, so they are cancelled
    // when the composable leaves composition.
    val compositionScope = rememberCoroutineScope()

    // All three start at 0 and are remembered, so their values survive recomposition. A horizontal
    // move animates to +1 or -1 and is then snapped back to 0.
    val itemMovedI1 = remember { Animatable(0f) }
    val itemMovedI2 = remember { Animatable(0f) }
    val itemMovedI3 = remember { Animatable(0f) }

    // Remembered so each recomposition reuses the same spec instances; A lasts 510 ms and B lasts
    // 320 ms.
    val editModeAnimationSpecA = remember { TweenSpec<Float>(durationMillis = 510, easing = Easings.magenta) }
    val editModeAnimationSpecB = remember { TweenSpec<Float>(durationMillis = 320, easing = Easings.blue) }

    // Box children stack in order, so the image is drawn first and the texts and editor sit on top
    // of it.
    Box(modifier = Modifier.fillMaxWidth().background(AppTheme.colors.surface), contentAlignment = Alignment.TopStart){
        ThemeImage(
            modifier = Modifier.fillMaxWidth(),
            url = AppTheme.images.placeholderUrl,
            alignment = Alignment.Center,
            contentScale = ContentScale.Crop
        )

        StringText(
            text = stringResource(R.string.edit_mode_title).uppercase(),
            modifier = Modifier.align(Alignment.TopStart).padding(start = AppTheme.padding.start, top = AppTheme.padding.top),
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = LocalTextStyle.current.merge(AppTheme.typography.title)
        )

        StringText(
            text = stringResource(R.string.edit_mode_description),
            modifier = Modifier.align(Alignment.TopStart)
                .width(1640.dp / 2)
                .padding(start = AppTheme.padding.start, top = AppTheme.padding.top + 78.dp / 2),
            textAlign = TextAlign.Start,
            style = LocalTextStyle.current.copy(lineHeight = 26.sp),
            overflow = TextOverflow.Ellipsis,
            maxLines = 3
        )

        // Everything below composes only while `visible` is true, and the container is requested
        // as focused.
        if(visible) FocusComponent.Container(id = id, focused = true){

            // Keyed on the row data and the auto-sort flag, so a change in either builds a fresh
            // editor and drops its state. A change to `fenveLorDefaultData` alone does not rebuild
            // it.
            val fenveLorEditor = remember(fenveLorData.value, autoSortMode.value) {
                FenveLorEditor(fenveLorData.value, fenveLorDefaultData.value, autoSortMode.value).apply {

                    // `this.` targets the editor's property, because the function parameter has
                    // the same name.
                    this.onEditDone = { onEditDone?.invoke(hasChanges(), tileSnapshot) }

                    // Sequence: mark the tile, flash the change animatable from 1 down to 0, then
                    // slide horizontally to -1. Only after the slide does it call `reorderTile`,
                    // move focus, and snap the offset back to 0.
                    onTileUnselected = { index ->
                        compositionScope.launch {
                            markTileMoved(index)
                            itemMovedI3.snapTo(1f)
                            itemMovedI3.animateTo(0f, animationSpec = editModeAnimationSpecB)

                            itemMovedI1.animateTo(-1f, animationSpec = editModeAnimationSpecA)
                            val tileKeyToFocus = reorderTile(index)
                            // The id starts with "fenveLor", which matches the id given to
                            // `renderEditMode` below. When `reorderTile` returns null, the literal
                            // "_2" is used as the key.
                            this@Container.focus("fenveLor::${FenveLor.Defaults.navigationIdPrefix}${tileKeyToFocus ?: "_2"}")
                            itemMovedI1.snapTo(0f)
                        }
                    }
                    // Ignored while a horizontal slide is running. A result of -1 animates the
                    // vertical offset to 1, and any other result animates it to 0. `deselectTile`
                    // is called with that result only after the animation ends.
                    onTileSelected = { index ->
                        if(!itemMovedI1.isRunning) {
                            compositionScope.launch {
                                var triggerR: Int = toggleTileSelection(index)
                                itemMovedI2.animateTo(if (triggerR == -1) 1f else 0f, animationSpec = editModeAnimationSpecA)
                                deselectTile(triggerR)
                            }
                        }
                    }
                    // With true, `pendingTiles` is copied back into `tiles`, unless it is empty,
                    // in which case `tiles` is left as is. With false, the current tiles are
                    // stashed in `pendingTiles` and the defaults are shown. `editModeActive` is
                    // always set to the opposite of the argument.
                    onEditModeChanged = { boolean  ->
                        if(boolean) {
                            if(pendingTiles.value.isNotEmpty()) {
                                tiles.value = pendingTiles.value
                            }
                        } else {
                            pendingTiles.value = tiles.value
                            tiles.value = defaultTilesState.value
                        }
                        editModeActive.value = !boolean
                    }
                }
            }

            // Back cancels the edit mode; the key is consumed only if a cancel callback exists
            FocusComponent.OnKey(KeyFilter(KeyCodeConfig.BACK_KEY)) {
                onCancel?.invoke(fenveLorEditor.hasChanges())
                onCancel != null
            }
            // Vertical keys are swallowed while a tile is selected
            FocusComponent.OnKey(KeyFilter(listOf(KeyCodeConfig.DOWN_KEY, KeyCodeConfig.UP_KEY))) {
                fenveLorEditor.movingIndex.intValue != -1
            }
            // A move starts only when a tile is selected and neither the horizontal nor the
            // vertical animation is running. If `swapWithPreviousTile()` returns false, the
            // coroutine ends before any animation. Otherwise the row slides to +1, the tile moves
            // backward, and the offset snaps back to 0.
            FocusComponent.OnKey(KeyFilter(KeyCodeConfig.LEFT_KEY)) {
                if (fenveLorEditor.movingIndex.intValue != -1 && !itemMovedI1.isRunning && !itemMovedI2.isRunning) {
                    compositionScope.launch {
                        if (!fenveLorEditor.swapWithPreviousTile()) return@launch
                        itemMovedI1.animateTo(1f, animationSpec = editModeAnimationSpecA)
                        fenveLorEditor.moveSelectedTileBackward()
                        itemMovedI1.snapTo(0f)
                    }
                }
                // The key counts as consumed whenever a tile is selected, even when the move was
                // skipped because an animation was running.
                fenveLorEditor.movingIndex.intValue != -1
            }
            // Mirror of the LEFT handler: it uses `swapWithNextTile`, slides to -1 and moves the
            // selected tile forward.
            FocusComponent.OnKey(KeyFilter(KeyCodeConfig.RIGHT_KEY)) {
                if (fenveLorEditor.movingIndex.intValue != -1 && !itemMovedI1.isRunning && !itemMovedI2.isRunning) {
                    compositionScope.launch {
                        if (!fenveLorEditor.swapWithNextTile()) return@launch
                        itemMovedI1.animateTo(-1f, animationSpec = editModeAnimationSpecA)
                        fenveLorEditor.moveSelectedTileForward()
                        itemMovedI1.snapTo(0f)
                    }
                }
                fenveLorEditor.movingIndex.intValue != -1
            }

            Box(modifier = Modifier.applyFocusModifier().align(Alignment.BottomStart)) {
                val barModifier = Modifier.align(Alignment.BottomStart)
                    .padding(bottom = AppTheme.padding.bottom + 284.dp / 2)
                val tiles = fenveLorEditor.tiles.value
                // The second argument is the index of the first `FenveLorSpacer`, or -1 when there
                // is none. For example, [A, spacer, B] gives 1.
                val renderableData = ItemRow(tiles,tiles.indexOfFirst{(it is FenveLor.FenveLorSpacer)})
                FenveLor.renderEditMode(
                    modifier = barModifier,
                    id = "fenveLor",
                    dataItem = renderableData,
                    editModeHorizontalAnimatable = itemMovedI1,
                    editModeVerticalAnimatable = itemMovedI2,
                    editModeChangeAnimatable = itemMovedI3
                )

                // The message is a string resource id held by the editor, read again on each
                // composition.
                StringText(
                    text = stringResource(fenveLorEditor.messageState.intValue),
                    modifier = Modifier.align(Alignment.BottomStart).padding(
                        start = AppTheme.padding.start + 213.dp / 2,
                        bottom = AppTheme.padding.bottom + 228.dp / 2
                    ),
                    textAlign = TextAlign.Start,
                    maxLines = 1,
                    style = LocalTextStyle.current.merge(AppTheme.typography.label)
                )

                Row(
                    modifier = Modifier.align(Alignment.BottomStart).padding(
                        start = AppTheme.padding.start,
                        end = AppTheme.padding.end,
                        bottom = AppTheme.padding.bottom
                    ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Cancel calls the same callback as Back. Save passes only the snapshot,
                    // without `hasChanges()`.
                    ButtonComponents.TaggedButton(modifier = Modifier.padding(end = 24.dp / 2), tag = "btnCancel", text = stringResource(R.string.edit_mode_cancel), onClick = { onCancel?.invoke(fenveLorEditor.hasChanges()) } )
                    ButtonComponents.TaggedButton(modifier = Modifier.padding(end = 24.dp / 2), tag = "btnSave", text = stringResource(R.string.edit_mode_save), onClick = { onSave?.invoke(fenveLorEditor.tileSnapshot) } )

                    // The checkbox and its label appear only when `useAutoSort` is true. The
                    // weighted spacer pushes them to the far end of the row.
                    if(useAutoSort.value) {
                        Spacer(modifier = Modifier.weight(1f))
                        // Shows `editModeActive` and forwards each new checked value to the
                        // editor's `onEditModeChanged`.
                        CheckboxFromBoolean(label = "", checked = fenveLorEditor.editModeActive.value,
                                            tag = "autoModeCB",
                                            onCheckedChange = { boolean ->  fenveLorEditor.onEditModeChanged?.invoke(boolean) })
                        StringText(text = stringResource(R.string.edit_mode_auto_sort))
                    }
                }
            }
        }
    }
}
