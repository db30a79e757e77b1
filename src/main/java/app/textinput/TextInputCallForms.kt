package app.textinput

import androidx.compose.ui.text.input.FinishComposingTextCommand as ComposeFinishComposingTextCommand

/** The edit command and buffer that the input session's commands apply to are Compose's own. */
typealias EditCommand = androidx.compose.ui.text.input.EditCommand
typealias EditingBuffer = androidx.compose.ui.text.input.EditingBuffer

/** Commits the buffer's composing region as plain text (Compose keeps this step internal to its buffer). */
internal fun EditingBuffer.finishComposingText() = ComposeFinishComposingTextCommand().applyTo(this)
