/*
 * Shows a keypad-driven text input that keeps a local TextFieldValue in step with an
 * EditableTextState and places it inside a navigation Element. The model's text and selection are
 * copied into the local value during composition whenever they differ. Edits from
 * CoreTextFieldSimple go into the local value and are passed to model.onValueChange only if text
 * or selection changed. Left, right and delete key handlers edit the model directly. Returning
 * true consumes the key, and false lets navigation handle it.
 */
package app.badge

import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import app.keyboard.CoreTextFieldSimple
import app.navigation.layer.FocusComponent
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import de.meldalio.android.compose.navigation.MeasurementRefPoints
import app.navigation.layer.Navigation
import app.navigation.layer.NavigationOverrides
import testing.applyTestTag
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Element
import de.meldalio.android.testing.TestTags

@Composable
fun showKeypadInput(
    modifier: Modifier = Modifier,
    id: String,
    model: EditableTextState,
    enabled: Boolean = false,
    focusable: Boolean = false,
    visible: Boolean = false,
    refPoints: MeasurementRefPoints? = null,
    navOverrides: NavigationOverrides? = null,
    onFocus: ((FocusComponent) -> Unit)? = null,
    onKeyDown: ((FocusComponent) -> Unit)? = null,
    onEnter: (() -> Unit)? = null,
    onDelete: ((FocusComponent) -> Unit)? = null,
    behavior: ItemContent,
    style: VisualTransformation?,
    contentModifier: Modifier = Modifier,
    keyboardActions: KeyboardActions? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions(),
    active: Boolean = true,
    testTags: TestTags? = null,
) {

    // Kept across recompositions. It starts empty and is overwritten on the first composition
    // whenever the model holds text or a non-zero selection.
    var internalState by remember { mutableStateOf(TextFieldValue()) }
    val text = model.value.text
    val selection = model.value.selection
    // The text length is the upper bound for clamping, so a collapsed cursor may sit just past the
    // last character.
    val selLength = text.length
    if (internalState.text != text || internalState.selection != selection) {
        // Mirror the model's value, keeping the selection within the text bounds
        val start = selection.start.coerceIn(0, selLength)
        val end = selection.end.coerceIn(0, selLength)
        internalState = TextFieldValue(text, TextRange(start, end))  // Update core value
    }

    Navigation.Element(
        id,
        focusable,
        visible,
        refPoints,
        navOverrides,
        onFocus,
        onKeyDown,
        onDelete,
        onEnter,
    ) {
        // Consumed only while not dragging and with the cursor not at the start. Otherwise false
        // is returned, so navigation can act on the key, for example to move focus.
        Navigation.Key(KeyFilter(KeyCodeConfig.LEFT_KEY)) {
            if (!model.dragging && !model.isCursorAtStart()) {
                model.moveCursorLeft()
                true
            } else {
                false
            }
        }
        Navigation.Key(KeyFilter(KeyCodeConfig.RIGHT_KEY)) {
            if (!model.dragging && !model.isCursorAtEnd()) {
                model.moveCursorRight()
                true
            } else {
                false
            }
        }

        // Unlike the arrow keys, this is not blocked while dragging. At the start there is nothing
        // to delete, so the key passes on.
        Navigation.Key(KeyFilter(KeyCodeConfig.DELETE_KEY)) {
            if (!model.isCursorAtStart()) {
                model.deleteBackward()
                true
            } else {
                false
            }
        }



        // The caller's modifier is wrapped by navigationModifier and then styled by applyState
        // with focus and visibility. Click-to-onEnter and the test tag are added next, and
        // containerModifier wraps the whole chain.
        Box(
            modifier = behavior.containerModifier(
                behavior.applyState(navigationModifier(modifier), model, focusState.focused.value, visible)
                    .clickable { onEnter?.invoke() }
                    .semantics { applyTestTag(testTags) }
            )
        ) {
            Row(
                modifier = behavior.rowModifier(Modifier, model, this),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                behavior.render(model)
                CoreTextFieldSimple(
                    contentModifier,
                    internalState,


                    visible,
                    enabled,
                    { newValue ->
                        val previous = internalState
                        // Saved unconditionally, so changes the model is not told about, such as a
                        // composition range, still reach the field on the next recomposition.
                        internalState = newValue
                        // Only report actual changes of text or selection back to the model
                        if (previous.text != newValue.text || previous.selection != newValue.selection) {
                            // A new TextFieldValue holding only text and selection is sent, so the
                            // composition range is left at its default rather than forwarded.
                            model.onValueChange(TextFieldValue(newValue.text, newValue.selection))
                        }
                    },


                    behavior.textStyle(),
                    style ?: VisualTransformation.None,
                    keyboardActions,
                    keyboardOptions,
                    active,
                )
            }
            // Drawn after the Row inside the Box, so it lies above the row at the end edge, and
            // the overlay after it lies above both.
            behavior.renderTrailing(model, Modifier.align(Alignment.CenterEnd))
            behavior.renderOverlay(model, visible, this)
        }
    }
}
