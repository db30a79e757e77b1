/*
 * Exposes a single companion composable that places the cursor blink page inside DemoPageFrame as
 * its content.
 */
package app.demo.animation

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame

interface DemoPreviewHolder {

    companion object {

        @Composable
        @SuppressLint("Range")
        fun ScopedPreview() {
            DemoPageFrame(content = CursorBlinkDemoSingletons.cursorBlinkPage)
        }
    }
}
