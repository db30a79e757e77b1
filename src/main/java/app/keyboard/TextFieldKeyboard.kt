/*
 * Routes key events into an EditableTextState only while the navigation host has focus. Focus gain
 * and blur set the model's hasFocus flag, which every key handler checks before editing. Typed
 * characters are inserted directly and also pushed to a subject, whose debounced stream updates
 * focusedChar; the delete key removes backward. With multi-tap on, number keys skip the direct
 * handler and go through MultiTapKeypad, which can replace the previous character.
 */
package app.keyboard

import io.reactivex.rxjava3.subjects.PublishSubject
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.badge.EditableTextState
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import app.navigation.layer.Key
import app.navigation.layer.renderNavigationHost
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.keyboard.KeyboardSets
import app.compose.runtime.subscriptionEffect
import java.util.concurrent.TimeUnit

// Hardware key input for a text field, with optional multi-tap entry
@Composable
fun TextFieldKeyboard(
    textFieldModel: EditableTextState,
    focusedChar: Char? = ' ',
    multiTapEnabled: Boolean = false,
    multiTapTimeout: Long = 800,
    content: @Composable (KeyboardState) -> Unit,
) {
    val keySubject = remember { PublishSubject.create<Char>() }
    // The union of all keyboard sets; the handler returns false for any character outside it.
    val allKeys = remember {
        buildSet { KeyboardSets.entries.forEach { addAll(it.value.asIterable()) } }
    }
    val numberKeys = remember {
        KeyboardSets.NUMBERS.value
            .toHashSet()
    }
    val model = remember {
        KeyboardModel(
            textFieldModel = textFieldModel,
            focusedChar = focusedChar,
        ).apply {
            onCaseChanged = { isUpperKeyboard = it }
        }
    }
    // Only the last character in a 75 ms quiet window reaches focusedChar; two keys 40 ms apart
    // update it once.
    subscriptionEffect(Unit) {
        keySubject
            .debounce(75, TimeUnit.MILLISECONDS)
            .doOnNext { model.focusedChar = it }
    }
    LayerScope.Key { keyEvent ->
        val character = keyEvent.character
        // With multi-tap on, digits are excluded here so that MultiTapKeypad alone handles them
        // and they are not inserted twice.
        if (model.hasFocus && character != null && character in allKeys && !(multiTapEnabled && character in numberKeys)) {
            model.textFieldModel.insertChar(character)
            keySubject.onNext(character)
            true
        } else {
            false
        }
    }
    LayerScope.Key(KeyFilter(KeyCodeConfig.DELETE_KEY)) {
        if (model.hasFocus) {
            model.textFieldModel.deleteBackward()
            true
        } else {
            false
        }
    }
    if (multiTapEnabled) {
        MultiTapKeypad(timeout = multiTapTimeout) { char, replaceLast ->
            if (model.hasFocus) {
                // Multi-tap characters are lowercased unless upper case has been set through
                // onCaseChanged.
                val c = if (model.isUpperKeyboard) char else char.lowercaseChar()
                // replaceLast deletes the previous character first, so repeated taps cycle the
                // letter in place.
                if (replaceLast) {
                    model.textFieldModel.deleteBackward()
                }
                model.textFieldModel.insertChar(c)
                keySubject.onNext(c)
            }
        }
    }
    LayerScope.renderNavigationHost(
        onGain = { model.hasFocus = true },
        onBlur = { model.hasFocus = false },
    ) {
        content(model)
    }
}
