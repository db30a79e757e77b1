/*
 * Builds a settings screen with two columns: a form of player parameters with Save and Reset
 * buttons, and an on-screen keyboard panel. Each parameter becomes a row, either a numeric text
 * field or a button that cycles through three states. Two remembered states tie the columns
 * together. Focusing a text field records the parameter and shows the keyboard, which edits that
 * parameter's text model, and the back key hides it again. Extension functions on
 * NotificationService post the no-change, reset and saved messages.
 */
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
import app.input.TextInput as Input
import app.ui.button.ButtonComponents
import app.ui.button.PromotionButton
import app.keyboard.buttonSpacing as columnArrangement
import app.keyboard.buttonSpacing as rowArrangement
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText as Text
import tv.theme.AppTheme as StyleCatalog
import app.navigation.layer.KeyFilter
import app.navigation.layer.OnKey
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.molecules.keyboard.KeyboardLayouts

@Composable
fun PlayerSettingsContent(tag: String, model: State<List<PlayerParameter>>, onSave: () -> Unit, onReset: () -> Unit) {
    // Starts at the first parameter, or null for an empty list; with no remember key it is not
    // reset when the model list changes.
    val selectedParameter = remember { mutableStateOf(model.value.firstOrNull()) }
    // Stays false until a text field gains focus, so no keyboard is drawn before then.
    val isKeyboardVisible = remember { mutableStateOf(false) }

    Row {
        // The keyboard container's navigation overrides return this same tag-prefixed id, so the
        // two strings must change together.
        LayerScope.Container(id = "${tag}inputFields") {
            LayerScope.ConsumeEvents(LayerScope.allEvents) { true }

            Column(verticalArrangement = columnArrangement) {
                // The index builds each input's id and autofocuses only the first row, so the
                // first parameter receives focus.
                model.value.forEachIndexed { index, parameter ->
                    Row(horizontalArrangement = rowArrangement) {
                        // The width is 120.dp / 2 = 60dp, which matches the Spacer in the button
                        // row so Save lines up under the inputs.
                        Text(
                            text = parameter.value,
                            modifier = Modifier.align(Alignment.CenterVertically).width(120.dp / 2),
                            style = LocalTextStyle.current.merge(StyleCatalog.typography.body),
                        )

                        // Only text-field and boolean parameters are drawn; any other kind leaves
                        // its row with just the label.
                        when (parameter) {
                            is PlayerParameterTextField ->
                                Input(
                                    modifier = Modifier.width(602.dp / 2),
                                    id = "inputField_$index",
                                    state = parameter.textFieldModel.also { it.label = parameter.name },
                                    true,
                                    autofocus = index==0,
                                    onFocusLost = {
                                        // Normalize float input to its parsed value
                                        if (parameter is PlayerParameterFloat) {
                                            // Replaces the text with the parsed float's string:
                                            // "1.50" becomes "1.5", "5" becomes "5.0" and "abc"
                                            // becomes "".
                                            val textFieldModel = parameter.textFieldModel
                                            textFieldModel.value = textFieldModel.value.copy(
                                                text = textFieldModel.value.text.toFloatOrNull()?.toString() ?: "",
                                            )
                                        }
                                    },
                                    onFocused = {
                                        selectedParameter.value = parameter
                                        isKeyboardVisible.value = true
                                    },
                                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                                )

                            is PlayerParameterBoolean -> {
                                // The label is the state's toString, so it reads "null", "true" or
                                // "false".
                                ButtonComponents.PromotionButton(
                                    tag = parameter.name + "_Button",
                                    label = parameter.state.value.toString(),
                                    onClick = {
                                        parameter.state.value = when(parameter.state.value) {
                                            // The state cycles null, true, false and back to null,
                                            // so every third press returns it to null.
                                            null -> true
                                            true -> false
                                            false -> null
                                        }
                                    },
                                )

                                // The parameter name is drawn after the button, next to the value
                                // label on the left.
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

                // The 60dp spacer mirrors the label column so both buttons sit under the inputs.
                Row(horizontalArrangement = rowArrangement) {
                    Spacer(Modifier.width(120.dp / 2))
                    // Saving and resetting are left to the caller; this screen only forwards the
                    // click.
                    ButtonComponents.PromotionButton(
                        tag = "save_button",
                        label = "Save",
                        onClick = { onSave() },
                    )
                    ButtonComponents.PromotionButton(
                        tag = "reset_button",
                        label = "Reset to Defaults",
                        onClick = { onReset() },
                    )
                }
            }
        }

        // Overrides send navigation in two directions back to the input fields container. Losing
        // focus keeps the text of the selected field.
        LayerScope.Container(
            id = "${tag}keyboard_container",
            overrides = NavigationOverrides(
                null,
                { "${tag}inputFields" },
                null,
                { "${tag}inputFields" },
            ),
            onFocusLeave = {},
        ) {
            // Back hides the keyboard and returns true to report the key as handled; the selected
            // parameter is kept for the next focus.
            LayerScope.OnKey(KeyFilter(KeyCodeConfig.BACK_KEY)) {
                isKeyboardVisible.value = false
                true
            }
            LayerScope.ConsumeEvents(LayerScope.allEvents) { true }

            // 48.dp / 2 leaves a 24dp gap between the form and the keyboard.
            Spacer(Modifier.width(48.dp / 2).applyFocusModifier())

            // Reading this state here recomposes the panel whenever a field gains focus or back is
            // pressed.
            if (isKeyboardVisible.value) {
                // Only text-field parameters get a keyboard, so a non-text selection shows an
                // empty panel.
                when (val parameter = selectedParameter.value) {
                    is PlayerParameterTextField -> {
                        // The keyboard is given the same text model as the selected Input, and
                        // float parameters get the EMAIL layout instead of NUMBERS.
                        PanelKeyboard(
                            id = "keyboard",
                            modifier = Modifier.width(800.dp / 2),
                            keyboardLayout = when(selectedParameter.value) {
                                is PlayerParameterFloat -> KeyboardLayouts.EMAIL
                                else -> KeyboardLayouts.NUMBERS
                            },
                            focusCharacter = null,
                            textFieldModel = parameter.textFieldModel,
                        )
                    }

                    else -> {}
                }
            }
        }
    }
}

/**
 * Each helper wraps one fixed message in a NotificationModel and subscribes to observe without
 * handling its result.
 */
fun NotificationService.showNoChangesMessage() {
    observe(NotificationModel(
        message = "Settings didn't change.",
    )).subscribe()
}

/**
 * Tells the user that defaults apply only once a new stream starts.
 */
fun NotificationService.showResetMessage() {
    observe(NotificationModel(
        message = "Reset ExoPlayer settings to default values. Default settings will be applied after switching to a new stream",
    )).subscribe()
}

/**
 * Tells the user that saved settings affect all playback types from the next stream on.
 */
fun NotificationService.showSavedMessage() {
    observe(NotificationModel(
        message = "Saved ExoPlayer settings. New settings will affect all playback types and will be applied after switching to a new stream.",
    )).subscribe()
}
