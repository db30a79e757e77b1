/*
 * Wraps the blur demo's page content from BlurModifierDemoComposables in DemoPageFrame, imported
 * here as DemoPortalContainer.
 */
package app.demo.composable

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame as DemoPortalContainer

interface ModifierDemoHost {
    companion object {
        @Composable
        fun Content() {
            DemoPortalContainer(
                content = BlurModifierDemoComposables.pageContent
            )
        }
    }
}
