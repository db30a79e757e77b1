/*
 * Renders a dialog panel of at most six tiles, aligned to the right end of an overlay-framed box.
 * The tiles and the click handler come from props.model. Each tile is re-wrapped so that its
 * onClick calls the model's onClick with the dialog's message subject and the original tile. A
 * favorites-key handler, registered in the same KeyboardFilters container, emits a
 * DialogMessageClose on props.message.
 */
package app.overlay

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.dialog.DialogMessage as DialogMessageClose
import app.dialog.DialogProps
import app.keyboard.Spacings
import keyevent.VirtualKeyEvent
import app.lane.overlayFrame
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope as KeyboardFilters
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.molecules.tile.FlashingFunctionalTile
import de.meldalio.android.compose.ui.molecules.tile.FunctionalTileBehavior
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import tv.theme.AppTheme

@Composable
fun <TItem> Screen.OverlayTilePanel(
    props: DialogProps<OverlayTilePanelModel<TItem>>
) {

    // The container name "TOverlayTilePanel" groups the key handler below with this panel's
    // content.
    KeyboardFilters.Container("TOverlayTilePanel") {
        // The filter matches only MTV_FAVORITES_KEY, and the incoming VirtualKeyEvent itself is
        // ignored.
        KeyboardFilters.Key(filter = KeyFilter(listOf(KeyCodeConfig.MTV_FAVORITES_KEY))) { _: VirtualKeyEvent ->
            props.message.onNext(DialogMessageClose("null"))
            // The handler reports true after every matching key press.
            true
        }

        Box(
            modifier = Modifier.fillMaxWidth().overlayFrame(),
            contentAlignment = Alignment.TopStart
        ) {

            // The panel shows at most six tiles.
            val items = props.model.itemList.take(6).map { item ->
                item.copy(
                    onClick = {
                        props.model.onClick(props.message, item)
                    }
                )
            }

            // The halved literals give an 11 dp corner radius, a 0.5 dp border and 12 dp padding.
            // The same shape is used for both clip and border, so the border follows the clipped
            // corners.
            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(22.dp / 2))
                    .border(1.dp / 2, AppTheme.colors.border, RoundedCornerShape(22.dp / 2))
                    .background(AppTheme.colors.background.copy(alpha = 0.72f))
                    .padding(24.dp / 2)
                    .align(Alignment.CenterEnd),
                verticalArrangement = Spacings.small,
                horizontalAlignment = Alignment.Start
            ) {

                // Because the list is capped at six, the ids run from "tile_0" to at most
                // "tile_5".
                items.forEachIndexed { index, element ->
                    Tiles.FlashingFunctionalTile(
                        id = "tile_$index",
                        dataItem = element,
                        behavior = FunctionalTileBehavior.SizeM
                    )
                }
            }
        }
    }
}
