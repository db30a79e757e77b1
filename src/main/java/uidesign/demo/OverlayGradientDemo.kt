/*
 * Draws a background image and headline text, covers them with a full-screen black box whose
 * opacity the user sets, and lays a title and a row of buttons on top. Two remembered states drive
 * it: an integer alpha percentage and a flag that picks between two palette blacks. Each button
 * click writes one of these states. That change recomposes the overlay color, the "Alpha" readout
 * and the disabled flags of the buttons.
 */
package uidesign.demo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.keyboard.Spacings
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.lane.TVImage
import app.lane.themedPadding
import app.navigation.layer.LayerScope
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import de.meldalio.android.compose.navigation.Container
import tv.theme.AppTheme

interface OverlayGradientDemo {
	companion object {
		@Composable
		fun Content() {
			// Overlay alpha in percent, 0..100
			var alpha by remember { mutableStateOf(90) }
			// When true, the overlay uses pureBlack and when false it uses safeBlack; it starts on
			// pureBlack.
			var inverted by remember { mutableStateOf(true) }
			DemoPageFrame(showTitle = false) {
				TVImage(
					Modifier.fillMaxWidth().align(Alignment.Center),
					AppTheme.images.backgroundImage,
				)
				StringText(
					text = "HINTERGRUND TEXT",
					modifier = Modifier.align(Alignment.TopEnd).padding(50.dp / 2f),
					style = AppTheme.typography.headline,
				)
				val colorBox = if (inverted) AppTheme.palette.pureBlack else AppTheme.palette.safeBlack
				// Children are drawn in the order they are declared, so this box covers the image
				// and headline but stays below the controls column. The percent is scaled into the
				// 0..1 color alpha, so the initial 90 becomes 0.9.
				Box(
					modifier = Modifier.fillMaxSize().align(Alignment.Center).background(
						colorBox.copy(alpha = alpha.toFloat() / 100),
					),
				)
				Column(
					modifier = Modifier.fillMaxWidth().align(Alignment.TopStart).themedPadding(),
				) {
					StringText(
						text = "Overlay Gradient Demo",
						modifier = Modifier.padding(vertical = 24.dp / 2f),
						style = LocalTextStyle.current.merge(AppTheme.typography.title),
					)
					LayerScope.Container("buttons") {
						Row(
							horizontalArrangement = Spacings.small,
						) {
							// Each decrement clamps at 0: pressing -10 at 4 gives 0, not -6. All
							// three decrement buttons are disabled once alpha reaches 0.
							ButtonComponents.TaggedButton(
								tag = "minus1",
								text = "-1",
								disabled = alpha == 0,
								onClick = {
									alpha = kotlin.math.max(alpha - 1, 0)
								},
							)
							ButtonComponents.TaggedButton(
								tag = "minus5",
								text = "-5",
								disabled = alpha == 0,
								onClick = {
									alpha = kotlin.math.max(alpha - 5, 0)
								},
							)
							ButtonComponents.TaggedButton(
								tag = "minus10",
								text = "-10",
								disabled = alpha == 0,
								onClick = {
									alpha = kotlin.math.max(alpha - 10, 0)
								},
							)
							// The readout sits between the decrement and increment buttons and
							// shows the clamped value after every click.
							StringText(
								text = "Alpha: $alpha%",
							)
							// Increments clamp at 100: pressing +10 at 95 gives 100. They are
							// disabled at 100, which keeps alpha within 0..100 together with the
							// decrement clamps.
							ButtonComponents.TaggedButton(
								tag = "plus1",
								text = "+1",
								disabled = alpha == 100,
								onClick = {
									alpha = kotlin.math.min(alpha + 1, 100)
								},
							)
							ButtonComponents.TaggedButton(
								tag = "plus5",
								text = "+5",
								disabled = alpha == 100,
								onClick = {
									alpha = kotlin.math.min(alpha + 5, 100)
								},
							)
							ButtonComponents.TaggedButton(
								tag = "plus10",
								text = "+10",
								disabled = alpha == 100,
								onClick = {
									alpha = kotlin.math.min(alpha + 10, 100)
								},
							)
							// The label names the switch the next click makes. While inverted
							// (pureBlack) it reads "Pure > Safe", and a click moves the overlay to
							// safeBlack.
							ButtonComponents.TaggedButton(
								tag = "SafePureBlack",
								text = if (inverted) "Pure > Safe" else "Safe > Pure",
								onClick = {
									inverted = !inverted
								},
							)
						}
					}
				}
			}
		}
	}

}
