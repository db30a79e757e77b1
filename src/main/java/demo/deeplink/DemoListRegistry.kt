/*
 * Frames the Accedo Updater page content; AccedoUpdaterDemos.accedoUpdaterItem renders this.
 */
package demo.deeplink

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame

interface DemoListRegistry {
    companion object {
        @Composable
        fun Content() = DemoPageFrame(content = AccedoUpdaterDemos.appUpdateContent)
    }
}
