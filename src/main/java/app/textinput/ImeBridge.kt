package app.textinput

import android.view.inputmethod.CursorAnchorInfo
import android.view.inputmethod.ExtractedText

/** The platform input method as a text input session talks to it (AndroidImeBridge is Android's). */
interface ImeBridge {
    fun isActive2(): Boolean
    fun updateExtractedText2(token: Int, extractedText: ExtractedText)
    fun updateSelection2(selectionStart: Int, selectionEnd: Int, compositionStart: Int, compositionEnd: Int)
    fun restartInput2()
    /** Shows the soft keyboard for the session's view. */
    fun startMonitoring()
    fun updateCursorAnchorInfo2(cursorAnchorInfo: CursorAnchorInfo)
    /** Hides the soft keyboard again. */
    fun stopMonitoring()
}
