/*
 * Exposes the progress demo as a companion-object composable that wraps the shared column content
 * in the demo page frame.
 */
package app.demo.progress

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame

interface ProgressDemoPreviews {
    companion object ProgressDemoPreview {
        @Composable
        fun content() {
            DemoPageFrame { Column(content = ProgressDemoComposables.demoPageFrameContent) }
        }
    }
}
