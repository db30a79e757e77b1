/*
 * Draws a static demo page of PIN input fields in several states, laid out as a label column
 * beside two columns of fields. One composable builds everything inside the demo page frame and a
 * layer container tagged per route location. Each field gets a new EditableTextState set up in
 * place with `also`, and a local counter, held through remember, gives each field its id.
 */
package demo.input

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.badge.EditableTextState
import app.badge.InputTextField
import app.badge.InputTextFieldUi
import app.demo4.DemoPageFrame
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText as Text
import app.navigation.InputStatus
import app.navigation.layer.LayerScope
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.uidesign.molecules.input.PIN01DemoIntent
import tv.theme.AppTheme

interface PIN01Demo {
	
	companion object PIN01DemoContent {
		
		@Composable
		fun content(ctx: RouteScope<MainRouterIntent, PIN01DemoIntent>) {
			
			// each field remembers the next number for its id
			var counter = 0
			// Read once and merged with the theme's title or label style for each text on the
			// page.
			val textStyle = LocalTextStyle.current
			
			DemoPageFrame {
				// The tag joins PIN01Demo's TAG and the route location id with two underscores, so
				// a location id of 7 gives PIN01Demo__7.
				LayerScope.Container(
					tag="${PIN01Demo.TAG}__${ctx.location.id}",
				) {
					// The title row and the grid row are 48dp apart (96dp / 2).
					Column(
						verticalArrangement=Arrangement.spacedBy(96.dp / 2),
					) {
						Row {
							Text(
								"M_Input_Field_PIN",
								style=textStyle.merge(AppTheme.typography.title),
							)
						}
						// The label column and the two field columns sit 60dp apart (120dp / 2).
						Row(
							horizontalArrangement=Arrangement.spacedBy(120.dp / 2),
						) {
							// Each label is fixed at 48dp tall with its text centred vertically
							// and sits 36dp from the next, the same spacing as the field columns,
							// so rows match by position.
							Column(
								verticalArrangement=Arrangement.spacedBy(72.dp / 2),
							) {
								Text(
									"Default",
									modifier=Modifier.height(96.dp / 2).wrapContentHeight(Alignment.CenterVertically),
									style=textStyle.merge(AppTheme.typography.label),
								)
								Text(
									"Error",
									modifier=Modifier.height(96.dp / 2).wrapContentHeight(Alignment.CenterVertically),
									style=textStyle.merge(AppTheme.typography.label),
								)
								Text(
									"Error w/message",
									modifier=Modifier.height(96.dp / 2).wrapContentHeight(Alignment.CenterVertically),
									style=textStyle.merge(AppTheme.typography.label),
								)
								Text(
									"Inactive",
									modifier=Modifier.height(96.dp / 2).wrapContentHeight(Alignment.CenterVertically),
									style=textStyle.merge(AppTheme.typography.label),
								)
								Text(
									"Confirmed",
									modifier=Modifier.height(96.dp / 2).wrapContentHeight(Alignment.CenterVertically),
									style=textStyle.merge(AppTheme.typography.label),
								)
							}
							// Fields with no value, each showing only the PIN label; there are
							// four, so this column has nothing beside the Confirmed label.
							Column(
								verticalArrangement=Arrangement.spacedBy(72.dp / 2),
							) {
								// On first composition the nine remember calls take 0 through 8 in
								// call order, giving ids input_0 to input_8; on recomposition
								// counter restarts at 0, but each field keeps the number it first
								// remembered.
								InputTextFieldUi.InputTextField(
									modifier=Modifier,
									id="input_${remember { counter++ }}",
									state=EditableTextState().also {
										it.label="PIN"
									},
								)
								InputTextFieldUi.InputTextField(
									modifier=Modifier,
									id="input_${remember { counter++ }}",
									state=EditableTextState().also {
										it.label="PIN"
										it.focused=true
									},
								)
								// Adds a placeholder text on top of the focused state of the field
								// above.
								InputTextFieldUi.InputTextField(
									modifier=Modifier,
									id="input_${remember { counter++ }}",
									state=EditableTextState().also {
										it.label="PIN"
										it.focused=true
										it.placeholder="Lorem ipsum dolor sit amet."
									},
								)
								// readOnly is passed to the field itself, not set on the state.
								InputTextFieldUi.InputTextField(
									modifier=Modifier,
									id="input_${remember { counter++ }}",
									state=EditableTextState().also {
										it.label="PIN"
									},
									readOnly=true,
								)
							}
							// Repeats the same states with the value 1111 and no label, then adds
							// a fifth field beside the Confirmed label.
							Column(
								verticalArrangement=Arrangement.spacedBy(72.dp / 2),
							) {
								InputTextFieldUi.InputTextField(
									modifier=Modifier,
									id="input_${remember { counter++ }}",
									state=EditableTextState(
										value=TextFieldValue("1111"),
									),
								)
								InputTextFieldUi.InputTextField(
									modifier=Modifier,
									id="input_${remember { counter++ }}",
									state=EditableTextState(
										value=TextFieldValue("1111"),
									).also {
										it.focused=true
									},
								)
								InputTextFieldUi.InputTextField(
									modifier=Modifier,
									id="input_${remember { counter++ }}",
									state=EditableTextState(
										value=TextFieldValue("1111"),
									).also {
										it.focused=true
										it.placeholder="Lorem ipsum dolor sit amet."
									},
								)
								InputTextFieldUi.InputTextField(
									modifier=Modifier,
									id="input_${remember { counter++ }}",
									state=EditableTextState(
										value=TextFieldValue("1111"),
									),
									readOnly=true,
								)
								// The only field on the page with a status set, and it is also
								// read-only.
								InputTextFieldUi.InputTextField(
									modifier=Modifier,
									id="input_${remember { counter++ }}",
									state=EditableTextState(
										value=TextFieldValue("1111"),
									).also {
										it.status=InputStatus.Confirmed
									},
									readOnly=true,
								)
							}
						}
					}
				}
			}
		}
	}
}
