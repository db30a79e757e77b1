package androidx.core.view

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Stand-in for androidx.core's SoftwareKeyboardControllerCompat (Google's repository only): shows and
 * hides the soft keyboard for [view] through the platform's InputMethodManager.
 */
class SoftwareKeyboardControllerCompat(private val view: View) {
    private val inputMethodManager: InputMethodManager
        get() = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    fun show() {
        view.requestFocus()
        inputMethodManager.showSoftInput(view, 0)
    }

    fun hide() {
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
