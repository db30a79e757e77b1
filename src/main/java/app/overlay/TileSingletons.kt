package app.overlay

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.badge.GeneralSelectionButtonOption
import app.dialog.DialogProps
import app.feedback.LocalClickFeedback
import app.flashing.Flashing
import app.flashing.FlashingScope
import app.lane.LocalTextStyle
import app.lane.StringText
import app.lane.clickableElement
import app.list.ListViewItem
import app.navigation.layer.LayerScope
import app.navigation.layer.ScopedFocusComponent
import app.widget.SpacerCompose
import de.meldalio.android.compose.navigation.Element
import tv.theme.AppTheme

internal object TileSingletons {

    object EmptyTileLambda {
        @Composable
        fun renderEmptyTile(props: DialogProps<SingleChoiceWheelModel<GeneralSelectionButtonOption>>) {
            // Renders the same overlay as the fallback tile; the two are kept as separate lambda
            // instances.
            renderDualOptionOverlay(Screen, props)
        }
    }

    /**
     * Kept in an object so every caller gets the same lambda instance.
     */
    val emptyTileLambda: @Composable (DialogProps<SingleChoiceWheelModel<GeneralSelectionButtonOption>>) -> Unit = {
        EmptyTileLambda.renderEmptyTile(it)
    }

    object FallbackTileLambda {
        @Composable
        fun renderFallbackTile(props: DialogProps<SingleChoiceWheelModel<GeneralSelectionButtonOption>>) {
            renderDualOptionOverlay(Screen, props)
        }
    }

    val fallbackTileLambda: @Composable (DialogProps<SingleChoiceWheelModel<GeneralSelectionButtonOption>>) -> Unit = {
        FallbackTileLambda.renderFallbackTile(it)
    }

    object FlashingTileLambda {
        object FlashingTileBody {
            object FlashingTileLabel {
                @Composable
                fun renderLabel(
                    elementScope: ScopedFocusComponent,
                    flashingScope: FlashingScope,
                    label: String,
                    modifier: Modifier,
                    onClick: () -> Unit,
                ) {
                    // Size is set first and then wrapped by flashing, focus, click and element
                    // modifiers. Compose applies modifiers in chain order, so reordering changes
                    // which layer gets the size and the clicks.
                    Box(
                        modifier = elementScope.elementModifier(
                            elementScope.focusModifier(
                                flashingScope.flashingModifier(modifier.size(TileWidth, TileHeight))
                            ).clickableElement(
                                enabled = !elementScope.isDisabled,
                                feedback = LocalClickFeedback.current.feedback,
                                onClick = onClick,
                            )
                        )
                    ) {
                        StringText(
                            text = label,
                            modifier = Modifier.align(Alignment.Center),
                            style = LocalTextStyle.current.merge(AppTheme.typography.label),
                        )
                    }
                }
            }

            @Composable
            fun renderFlashing(
                flashingScope: FlashingScope,
                item: GeneralSelectionButtonOption?,
                modifier: Modifier,
                tag: String,
                onClick: () -> Unit
            ) {
                // A null item, or an item with null text, shows the placeholder instead of
                // failing.
                val label = item?.text ?: "<empty>"
                // Without an item the element is never treated as a divider.
                val isDivider : Boolean = item?.isDivider() ?: false
                // The tag becomes the element id. The element reacts to the flashing scope's
                // click, while the label itself calls the raw onClick.
                LayerScope.Element(
                    id = tag,
                    isDivider = isDivider,
                    onClick = flashingScope.onClick,
                ) {
                    FlashingTileLabel.renderLabel(
                        this,
                        flashingScope,
                        label,
                        modifier,
                        onClick,
                    )
                }
            }
        }

        @Composable
        fun renderFlashingTile(
            modifier: Modifier,
            item: ListViewItem<GeneralSelectionButtonOption>,
            tag: String,
            onClick: () -> Unit,
        ) {
            // May be null; renderFlashing handles that with a placeholder label.
            val data : GeneralSelectionButtonOption? = item.item.value
            // The same onClick goes to Flashing and down to the label, so a change here affects
            // both paths.
            Flashing(
                onClick = onClick,
            ) {
                FlashingTileBody.renderFlashing(
                    this,
                    data,
                    modifier,
                    tag,
                    onClick,
                )
            }
        }
    }

    /**
     * Argument order is modifier, item, tag, click handler, matching renderFlashingTile.
     */
    val flashingTileLambda: @Composable (
        Modifier,
        ListViewItem<GeneralSelectionButtonOption>,
        String,
        () -> Unit // click handler
    ) -> Unit = { mod, item, tag, onClick ->
        FlashingTileLambda.renderFlashingTile(mod, item, tag, onClick)
    }

    object SpacerLambda {
        @Composable
        fun renderSpacer(modifier: Modifier) {
            // Uses the tile size so a spacer fills the same slot as a real tile.
            SpacerCompose(
                modifier = modifier.size(TileWidth, TileHeight).background(AppTheme.colors.background)
            )
        }
    }

    val spacerLambda : @Composable (Modifier) -> Unit = {
        SpacerLambda.renderSpacer(it)
    }
}
