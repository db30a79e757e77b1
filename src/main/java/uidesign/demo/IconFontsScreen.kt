package uidesign.demo

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame

/**
 * Defines the content for the IconFonts demo page.
 */
interface IconFontsScreen {
    /**
     * This only adds the frame. The page content itself lives in IconFontsDemos.
     */
    companion object IconFontsContent {
        @Composable
        fun show() {
            // Page frame with the icon font demos as content
            DemoPageFrame(content = IconFontsDemos.pageContent)
        }

        /** The page (IconFontsDemoItem's call form): [show]. */
        @Composable
        fun Content() = show()
    }
}
