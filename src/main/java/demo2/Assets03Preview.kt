/*
 * Renders ShaderDemoScreens.demoPageLambda inside DemoPageFrame, giving a preview entry point for
 * the Assets03 demo content.
 */
package demo2

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame

interface Assets03Preview {
    companion object {
        @Composable
        fun Assets03PreviewContent() {
            DemoPageFrame(content = ShaderDemoScreens.demoPageLambda)
        }
    }
}
