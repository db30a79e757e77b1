/*
 * Supplies shared composable lambdas for selection tiles: empty and fallback tiles, a flashing
 * tile and a spacer, each forwarding to a function in a nested object. The empty and fallback
 * tiles both delegate to the Screen's dual-option overlay. A flashing tile reads the option from
 * the list item and wraps it in Flashing. It then registers a layer element keyed by the tag and
 * draws a fixed-size box with the label centred. Spacers take the same fixed size and are filled
 * with the theme background colour.
 */
package app.overlay

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.badge.GeneralSelectionButtonOption
import app.dialog.DialogProps
import app.flashing.Flashing
import app.flashing.FlashingScope
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.list.ListViewItem
import app.navigation.layer.LayerScope
import app.navigation.layer.ScopedFocusComponent
import de.meldalio.android.compose.navigation.Element
import tv.theme.AppTheme

/** A selection tile's size: an option of the selection wheels (148 / 2 dp high, as the wheels' focused item). */
internal val TileWidth = 426.dp / 2
/**
 * Traced: the tile is 426 / 2 = 213 dp wide and 148 / 2 = 74 dp high. The label box and the spacer
 * both use this pair, so a spacer fills exactly one tile's footprint.
 */
internal val TileHeight = 148.dp / 2

internal object TileSingletons {

    object EmptyTileLambda {
        @Composable
        fun renderEmptyTile(props: DialogProps<SingleChoiceWheelModel<GeneralSelectionButtonOption>>) {
            // Makes the same call as the fallback renderer, so empty and fallback tiles draw
            // identically.
            Screen.renderDualOptionOverlay(props)
        }
    }

    val emptyTileLambda: @Composable (DialogProps<SingleChoiceWheelModel<GeneralSelectionButtonOption>>) -> Unit = {
        EmptyTileLambda.renderEmptyTile(it)
    }

    object FallbackTileLambda {
        @Composable
        fun renderFallbackTile(props: DialogProps<SingleChoiceWheelModel<GeneralSelectionButtonOption>>) {
            Screen.renderDualOptionOverlay(props)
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
                    Box(
                        modifier = with(elementScope) {
                            // Order matters: the caller's modifier comes first, then the fixed
                            // tile size and the flashing indication, then the element scope's
                            // focus modifiers and finally the click handler. Reordering changes
                            // which modifier wraps which.
                            with(flashingScope) {
                                modifier.size(TileWidth, TileHeight).applyIndication()
                            }.modifyFocus().applyFocusModifier().clickable(onClick = onClick)
                        }
                    ) {
                        // The label uses the ambient text style merged with the theme's label
                        // typography; where both set a property, the theme value wins.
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
                // A null option still renders, showing the literal "<empty>" label.
                val label = item?.text ?: "<empty>"
                // A null option is treated as not a divider, so its element stays enabled; only
                // options marked as dividers are disabled.
                val isDivider : Boolean = item?.isDivider ?: false
                // The element's click goes to the flashing scope's handler, while the inner box's
                // clickable calls the onClick passed in directly.
                LayerScope.Element(
                    id = tag,
                    disabled = isDivider,
                    onClick = flashingScope.onClickFlashing,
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
            // The option may be null; renderFlashing covers that case with its placeholder label
            // and enabled state.
            val data : GeneralSelectionButtonOption? = item.item.data
            // The same onClick is given to Flashing and also passed down to the label box's
            // clickable.
            Flashing(
                onClickFlashing = onClick,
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
     * The arguments are, in order: modifier, list item, tag (used as the element id) and click
     * handler.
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
            // The caller's modifier is applied first, then the tile size, then the background
            // fill.
            Spacer(
                modifier = modifier.size(TileWidth, TileHeight).background(AppTheme.colors.background)
            )
        }
    }

    val spacerLambda : @Composable (Modifier) -> Unit = {
        SpacerLambda.renderSpacer(it)
    }
}
