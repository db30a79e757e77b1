/*
 * Shows the Tagging MetaData demo page: show() opens the demo page frame and hands all content to
 * DemoComposables.demoPageFrameContent, passing this along.
 */
package app.systemmonitoring.demo

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame as DemoPortalContainer

interface TaggingMetaDataDemoScreens {

    companion object TaggingScreenContent {

        @Composable
        fun show() {
            DemoPortalContainer { DemoComposables.demoPageFrameContent(this) }
        }
    }
}
