/*
 * Renders the one-column detail demo by giving Paragraphs03Demo.navigationEntry to DemoPageFrame
 * as its content.
 */
package app.paragraphs.demo

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame

interface Detail1ColumnPreview {

    companion object {

        @Composable
        fun content() {
            DemoPageFrame(content = Paragraphs03Demo.navigationEntry)
        }
    }
}
