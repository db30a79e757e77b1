/*
 * Renders the overlay setup dialog for an OverlaySetupModel and reports the user's choice through
 * props.message. The favorites key and the cancel button both send dismiss messages, with
 * different text, while the OK button sends a confirm message. The screen holds no state of its
 * own. A full-screen box stacks a background panel with the title, description and button row, and
 * draws an icon over it at the bottom-end corner.
 */
package app.overlay

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.dialog.ConfirmMessage as DialogConfirmMessage
import app.dialog.DismissMessage as DialogDismissMessage
import app.dialog.DialogProps
import B5.Icon
import app.keyboard.buttonSpacing as buttonArrangement
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText as Text
import app.lane.overlayBackground
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope as Layer
import app.ui.button.Button
import app.ui.button.StyleCatalog
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import tv.theme.AppTheme
import app.overlay.Screen as OverlayScope

@Composable
fun OverlayScope.OverlaySetupScreen(
	props: DialogProps<OverlaySetupModel>
) {
	Layer.Container(tag = "TOverlaySetup") {
		
		// the favorites key dismisses the overlay
		Layer.Key(
			key = KeyFilter(setOf(KeyCodeConfig.MTV_FAVORITES_KEY)),
			onClick = { props.message.value(DialogDismissMessage("null")); true }
		)
		
		Box(modifier = Modifier.fillMaxSize()) {
			// This box fills the outer one, so the background covers the whole screen. Its bounds
			// also anchor the button row at bottom-start.
			Box(modifier =
				Modifier
					.fillMaxSize()
					.overlayBackground()
			) {
				Column {
					Text(
						stringResource(ResourceIds.overlaySetupTitle),
						style = LocalTextStyle.current.merge(AppTheme.typography.title)
					)
					// The sizes are halved in code: 1100 dp becomes a 550 dp width, and 46 dp
					// becomes 23 dp of top spacing.
					Text(
						stringResource(ResourceIds.overlaySetupDescription),
						modifier = Modifier
							.width(1100.dp / 2)
							.padding(top = 46.dp / 2),
						style = LocalTextStyle.current.merge(AppTheme.typography.body)
					)
				}
				Row(
					modifier = Modifier.align(Alignment.BottomStart),
					horizontalArrangement = buttonArrangement
				) {
					StyleCatalog.Button(
						tag = "btnCancel",
						text = stringResource(ResourceIds.cancel),
						onClick = {
							props.message.value(DialogDismissMessage("cancel"))
						}
					)
					StyleCatalog.Button(
						tag = "btnOK",
						text = stringResource(ResourceIds.ok),
						isPrimary = true,
						onClick = {
							props.message.value(DialogConfirmMessage("ok"))
						}
					)
				}
			}
			
			// The icon is declared after the panel, so Box draws it on top. Its end padding is 177
			// / 2 = 88.5 dp.
			Icon(
				id = DrawableIds.overlaySetupIcon,
				modifier = Modifier
					.align(Alignment.BottomEnd)
					.padding(top = AppTheme.dimensions.spacingXL, end = 177.dp / 2)
			)
		}
	}
}
