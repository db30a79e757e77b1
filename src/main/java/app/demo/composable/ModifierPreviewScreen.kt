/*
 * Shows ZIndexModifierDemo.zIndexDemoPageContent inside DemoPageFrame, which is imported here
 * under the DemoPortalContainer alias.
 */
package app.demo.composable

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame as DemoPortalContainer

interface ModifierPreviewScreen {
    companion object {
        @Composable
        fun Content() {
            DemoPortalContainer(
                content = ZIndexModifierDemo.zIndexDemoPageContent
            )
        }
    }
}
