/*
 * Wraps PaddingModifierDemo.paddingDemoPageContent in DemoPageFrame, imported under the
 * DemoPortalContainer alias.
 */
package app.demo.composable

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame as DemoPortalContainer

interface ModifierDemoScreen {
    companion object {
        @Composable
        fun Content() {
            DemoPortalContainer(
                content = PaddingModifierDemo.paddingDemoPageContent
            )
        }
    }
}
