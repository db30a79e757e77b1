/*
 * Renders the regular two-column demo by passing Paragraphs02Demo.navigationEntry to
 * DemoPageFrame.
 */
package app.paragraphs.demo

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame

interface Regular2ColumnPreview {

    companion object {

        @Composable
        fun content() {
            DemoPageFrame(content = Paragraphs02Demo.navigationEntry)
        }
    }
}
