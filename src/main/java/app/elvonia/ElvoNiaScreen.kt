package app.elvonia

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame as DemoPortalContainer

/**
 * Hosts ElvoNiaContent.demoPageContent inside the shared demo portal container.
 */
interface ElvoNiaScreen {
    companion object {
        @Composable
        fun Content() = DemoPortalContainer(content = ElvoNiaContent.demoPageContent)
    }
}
