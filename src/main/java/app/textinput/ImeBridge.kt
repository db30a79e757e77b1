package app.textinput

import android.view.inputmethod.CursorAnchorInfo
import android.view.inputmethod.ExtractedText

/** The platform input method as a text input session talks to it (AndroidImeBridge is Android's). */
interface ImeBridge {
    fun isActive(): Boolean
    fun updateExtractedText(token: Int, extractedText: ExtractedText)
    fun updateSelection(selectionStart: Int, selectionEnd: Int, compositionStart: Int, compositionEnd: Int)
    fun restartInput()
    /** Shows the soft keyboard for the session's view. */
    fun showSoftInput()
    fun updateCursorAnchorInfo(cursorAnchorInfo: CursorAnchorInfo)
    /** Hides the soft keyboard again. */
    fun hideSoftInput()
}
