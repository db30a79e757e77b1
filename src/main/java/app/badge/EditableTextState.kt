package app.badge

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Compose-backed state for an editable text field. Every edit builds a new TextFieldValue and
 * passes it to onValueChange rather than assigning value directly.
 */
class EditableTextState(
    value: TextFieldValue = TextFieldValue()
) {

    var value by mutableStateOf(value)

    /**
     * The default handler writes the edit back into value. A replacement handler must assign value
     * itself, or edits never show.
     */
    var onValueChange by mutableStateOf<((value: TextFieldValue) -> Unit)>({ this.value = it })

    var focused by mutableStateOf(false)

    /** [focused] and [iconRes] under the names the PIN check (VerifyPinStateCoroutine) sets. */
    var isFocused: Boolean get() = focused; @JvmName("setIsFocused") set(value) { focused = value }
    var statusIcon: Int? get() = iconRes; set(value) { iconRes = value }

    var placeholder by mutableStateOf<String?>(null)

    var label by mutableStateOf<String?>(null)

    /** Set while the text was refused (e.g. a failed login); the field shows its error look. */
    var isError by mutableStateOf(false)

    /** The message a refused text shows below its field (TextFieldKt's fields); [hasError] while there is one. */
    var errorMessage by mutableStateOf<String?>(null)
    val hasError: Boolean get() = errorMessage != null

    /** The outcome the field shows, e.g. [InputStatus.Confirmed]; none while null. */
    var status by mutableStateOf<app.navigation.InputStatus?>(null)

    var maxLength by mutableStateOf<Int?>(null)

    var minLength by mutableStateOf<Int?>(null)

    var dragging by mutableStateOf(false)

    var enabled by mutableStateOf(false)

    /** The PIN chips' names: the chip's icon (none while null), its highlight, whether typed characters show (else each is masked). */
    var iconRes by mutableStateOf<Int?>(null)

    var isHighlighted by mutableStateOf(false)

    var isTextVisible by mutableStateOf(false)

    /** The PIN fields' names: the typed value, and whether each character shows as a dot. */
    var textFieldValue: TextFieldValue get() = value; set(v) { value = v }
    var isMasked: Boolean get() = !isTextVisible; set(v) { isTextVisible = !v }

    /** The typed value, as the chips read it. */
    val input: TextFieldValue get() = value

    /** Sets the field's icon ([iconRes]; the input demos' fields). */
    fun setIcon(icon: Int) { iconRes = icon }

    fun insertChar(char: Char) {
        // Only selection.start is used, so a ranged selection is not replaced. The char goes in at
        // its start and the cursor collapses just after it.
        val selection = value.selection.start
        val newSelection = selection + 1
        val updatedText = StringBuilder(value.text)
        updatedText.insert(selection, char)
        onValueChange(
            TextFieldValue(
                text = updatedText.toString(),
                selection = TextRange(newSelection, newSelection)
            )
        )
    }

    fun insertText(text: String) {
        val selection = value.selection.start
        val textLength = text.length
        // With the cursor at 2, inserting "ab" leaves the cursor at 4.
        val newSelection = selection + textLength
        val updatedText = StringBuilder(value.text)
        updatedText.insert(selection, text)
        onValueChange(
            TextFieldValue(
                text = updatedText.toString(),
                selection = TextRange(newSelection, newSelection)
            )
        )
    }

    fun clear() {
        onValueChange(TextFieldValue(text = "", selection = TextRange(0, 0)))
    }

    fun isCursorAtEnd(): Boolean {
        // True once start reaches the length. For "abc", a cursor at 3 counts as at the end.
        return value.selection.start + 1 > value.text.length
    }

    fun isCursorAtStart(): Boolean {
        return value.selection.start == ZERO_INDEX
    }

    fun moveCursorToEnd() {
        val newSelection = value.text.length
        onValueChange(
            TextFieldValue(
                text = value.text,
                selection = TextRange(newSelection, newSelection)
            )
        )
    }

    fun moveCursorLeft() {
        var newSelection = value.selection.start - 1
        // Clamped so that a cursor already at 0 stays at 0.
        newSelection = newSelection.coerceIn(ZERO_INDEX, value.text.length)
        onValueChange(
            TextFieldValue(
                text = value.text,
                selection = TextRange(newSelection, newSelection)
            )
        )
    }

    fun moveCursorRight() {
        var newSelection = value.selection.start + 1
        newSelection = newSelection.coerceIn(ZERO_INDEX, value.text.length)
        onValueChange(
            TextFieldValue(
                text = value.text,
                selection = TextRange(newSelection, newSelection)
            )
        )
    }

    fun moveCursorToStart() {
        onValueChange(TextFieldValue(text = value.text, selection = TextRange(ZERO_INDEX, ZERO_INDEX)))
    }

    fun deleteForward() {
        val selection = value.selection.start.coerceAtLeast(ZERO_INDEX)
        val updatedText = StringBuilder(value.text)
        // A cursor at the end, or empty text, deletes nothing and skips onValueChange.
        if (updatedText.isNotEmpty() && selection < value.text.length) {
            updatedText.deleteCharAt(selection)
            onValueChange(
                TextFieldValue(
                    text = updatedText.toString(),
                    selection = TextRange(selection, selection)
                )
            )
        }
    }

    fun deleteBackward() {
        // For "abc" with the cursor at 2, this removes 'b' at index 1 and leaves the cursor at 1.
        val selection = (value.selection.start - 1).coerceAtLeast(ZERO_INDEX)
        val updatedText = StringBuilder(value.text)
        // The check uses the unclamped start, because the coerced index is also 0 when the cursor
        // is at 0.
        if (updatedText.isNotEmpty() && value.selection.start > ZERO_INDEX) {
            updatedText.deleteCharAt(selection)
            onValueChange(
                TextFieldValue(
                    text = updatedText.toString(),
                    selection = TextRange(selection, selection)
                )
            )
        }
    }

    /** [deleteBackward] as the PIN screen's back keys call it: false when nothing is before the cursor, so the key goes on. */
    fun deleteLast(): Boolean = (value.text.isNotEmpty() && value.selection.start > ZERO_INDEX).also { if (it) deleteBackward() }

    companion object {
        const val ZERO_INDEX = 0
    }
}
