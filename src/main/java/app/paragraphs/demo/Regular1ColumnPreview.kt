/*
 * Renders the regular one-column demo by passing Paragraphs01Demo.navigationEntry to
 * DemoPageFrame.
 */
package app.paragraphs.demo

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame

interface Regular1ColumnPreview {

    companion object {

        @Composable
        fun content() {
            DemoPageFrame(content = Paragraphs01Demo.navigationEntry)
        }
    }
}
