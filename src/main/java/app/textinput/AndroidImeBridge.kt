/*
 * Forwards input-method calls for a single view to the platform InputMethodManager, passing that
 * view along with each call's arguments. Showing and hiding the soft keyboard go through
 * SoftwareKeyboardControllerCompat instead.
 */
package app.textinput

import android.content.Context
import android.view.View
import android.view.inputmethod.CursorAnchorInfo
import android.view.inputmethod.ExtractedText
import android.view.inputmethod.InputMethodManager
import androidx.core.view.SoftwareKeyboardControllerCompat
import kotlin.LazyThreadSafetyMode

class AndroidImeBridge(private val view: View) : ImeBridge {

    /**
     * Resolved from the view's context on first use. NONE mode does no locking, so first access
     * from several threads at once could create it more than once.
     */
    private val inputMethodManager by lazy(LazyThreadSafetyMode.NONE) {
        view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    /**
     * Built once for the same view and reused by both showSoftInput and hideSoftInput.
     */
    private val cursorHelper = SoftwareKeyboardControllerCompat(view)

    override fun isActive(): Boolean {
        return inputMethodManager.isActive(view)
    }

    override fun updateExtractedText(token: Int, extractedText: ExtractedText) {

        inputMethodManager.updateExtractedText(
            view,
            token,
            extractedText
        )

    }

    override fun updateSelection(
        selectionStart: Int,
        selectionEnd: Int,
        compositionStart: Int,
        compositionEnd: Int
    ) {
        inputMethodManager.updateSelection(
            view, selectionStart, selectionEnd, compositionStart, compositionEnd
        )
    }

    override fun restartInput() = inputMethodManager.restartInput(view)

    /**
     * Keyboard visibility is handled by the compat controller rather than the manager.
     */
    override fun showSoftInput() {
        cursorHelper.show()
    }

    override fun updateCursorAnchorInfo(cursorAnchorInfo: CursorAnchorInfo) {
        inputMethodManager.updateCursorAnchorInfo(view, cursorAnchorInfo)
    }


    override fun hideSoftInput() {
        cursorHelper.hide()
    }
}
