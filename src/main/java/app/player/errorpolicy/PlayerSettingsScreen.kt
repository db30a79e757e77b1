package app.player.errorpolicy

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.focus.ConsumeEvents
import app.navigation.layer.LayerScope
import app.navigation.layer.NavigationOverrides
import app.focus.allEvents
import app.keyboard2.PanelKeyboard
import app.notification.NotificationModel
import app.notification.NotificationService
import app.textinput.Input
import app.ui.button.ButtonComponents
import app.ui.button.PromotionButton
import app.ui.spacing.columnArrangement
import app.ui.spacing.rowArrangement
import app.ui.text.LocalTextStyle
import app.ui.text.Text
import app.ui.button.StyleCatalog
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.molecules.keyboard.KeyboardLayouts

@Composable
fun PlayerSettingsContent(tag: String, model: State<List<PlayerParameter>>, onSave: () -> Unit, onReset: () -> Unit) {
    // Starts on the first parameter, or null for an empty list. The remember has no key, so the
    // selection survives recomposition even if the model list changes.
    val selectedParameter = remember { mutableStateOf(model.value.firstOrNull()) }
    val isKeyboardVisible = remember { mutableStateOf(false) }

    Row {
        LayerScope.Container(tag = "${tag}inputFields") {
            // Returning true consumes every event, so none travels past this container.
            LayerScope.ConsumeEvents(LayerScope.allEvents) { true }

            Column(verticalArrangement = columnArrangement) {
                // The index makes each focus tag unique, and only index 0 requests focus
                // initially.
                model.value.forEachIndexed { index, parameter ->
                    Row(horizontalArrangement = rowArrangement) {
                        // Titles are 60.dp wide (120.dp / 2), so every control starts in the same
                        // column.
                        Text(
                            text = parameter.title,
                            modifier = Modifier.align(Alignment.CenterVertically).width(120.dp / 2),
                            style = LocalTextStyle.current.merge(StyleCatalog.typography.body),
                        )

                        when (parameter) {
                            is PlayerParameter.URI ->
                                Input(
                                    modifier = Modifier.focusItem().width(602.dp / 2),
                                    focusTag = "inputField_$index",
                                    model = parameter.textFieldModel.also { it.setLabel(label = parameter.name) },
                                    true,
                                    hasFocus = index==0,
                                    onFocusLost = {
                                        // Normalize float input to its parsed value
                                        if (parameter is PlayerParameter.Float) {
                                            val textFieldModel = parameter.textFieldModel
                                            // Replaces the text with the parsed value once focus
                                            // leaves: "1.50" becomes "1.5", "2" becomes "2.0", and
                                            // unparsable text becomes empty.
                                            textFieldModel.textFieldValue = textFieldModel.textFieldValue.copy(
                                                text = textFieldModel.textFieldValue.text.toFloatOrNull()?.toString() ?: "",
                                            )
                                        }
                                    },
                                    onFocus = {
                                        selectedParameter.value = parameter
                                        isKeyboardVisible.value = true
                                    },
                                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                                )

                            is PlayerParameter.Boolean -> {
                                ButtonComponents.PromotionButton(
                                    tag = parameter.name + "_Button",
                                    text = parameter.state.value.toString(),
                                    onClick = {
                                        parameter.state.value = when(parameter.state.value) {
                                            // Tapping cycles null → true → false → null, so three
                                            // taps return to the start; the label shows the
                                            // value's toString(), "null" while unset.
                                            null -> true
                                            true -> false
                                            false -> null
                                        }
                                    },
                                )

                                Text(
                                    text = parameter.name,
                                    modifier = Modifier.align(Alignment.CenterVertically),
                                    style = LocalTextStyle.current.merge(StyleCatalog.typography.body),
                                )
                            }

                            else -> {
                                // Do nothing
                            }
                        }
                    }
                }

                Row(horizontalArrangement = rowArrangement) {
                    // Same 60.dp width as the titles, so the buttons line up with the input
                    // controls.
                    Spacer(Modifier.width(120.dp / 2))
                    ButtonComponents.PromotionButton(
                        tag = "save_button",
                        text = "Save",
                        isPrimary = true,
                        onClick = { onSave() },
                    )
                    ButtonComponents.PromotionButton(
                        tag = "reset_button",
                        text = "Reset to Defaults",
                        onClick = { onReset() },
                    )
                }
            }
        }

        // Overrides send navigation in two directions back to the input fields container. Losing
        // focus clears the text of the selected URI field.
        LayerScope.Container(
            tag = "${tag}keyboard_container",
            overrides = NavigationOverrides(
                null,
                { "${tag}inputFields" },
                null,
                { "${tag}inputFields" },
            ),
            onFocusLost = {
                val focusedInputField = selectedParameter.value as? PlayerParameter.URI

                focusedInputField?.textFieldModel?.clear()
            },
            onBack = {
                isKeyboardVisible.value = false
            },
        ) {
            // Returning true consumes every event here as well.
            LayerScope.ConsumeEvents(LayerScope.allEvents) { true }

            // A focusable 24.dp spacer (48.dp / 2) gives this container a focus target even while
            // the keyboard is hidden.
            Spacer(Modifier.width(48.dp / 2).focusItem())

            // The keyboard appears only after an input field has gained focus, and onBack hides it
            // again.
            if (isKeyboardVisible.value) {
                when (val parameter = selectedParameter.value) {
                    is PlayerParameter.URI -> {
                        PanelKeyboard(
                            rootTag = "keyboard",
                            modifier = Modifier.width(800.dp / 2),
                            keyTypes = when(selectedParameter.value) {
                                is PlayerParameter.Float -> KeyboardLayouts.EMAIL
                                else -> KeyboardLayouts.NUMBERS
                            },
                            null,
                            textFieldModel = parameter.textFieldModel,
                            enableHelp = true,
                        )
                    }

                    else -> {}
                }
            }
        }
    }
}

/**
 * Tells the user that saving found nothing to change.
 */
fun NotificationService.showNoChangesMessage() {
    observe(NotificationModel(
        message = "Settings didn't change.",
    )).show()
}

/**
 * Reset values take effect only after switching to a new stream.
 */
fun NotificationService.showResetMessage() {
    observe(NotificationModel(
        message = "Reset ExoPlayer settings to default values. Default settings will be applied after switching to a new stream",
    )).show()
}

/**
 * Saved values apply to all playback types, starting with the next stream.
 */
fun NotificationService.showSavedMessage() {
    observe(NotificationModel(
        message = "Saved ExoPlayer settings. New settings will affect all playback types and will be applied after switching to a new stream.",
    )).show()
}
