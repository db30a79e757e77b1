/*
 * Routes each digit into pinField until its text reaches four characters; from then on every digit
 * goes to repeatField.
 */
package app.overlay

import app.badge.EditableTextState

private class DigitAppendCallback(
        private val pinField: EditableTextState,
        private val repeatField: EditableTextState,
    ) : (Char) -> Unit {
        override fun invoke(digit: Char) {
            val targetField = if (pinField.value.text.length < 4) pinField else repeatField
            targetField.insertChar(digit)
        }
    }
