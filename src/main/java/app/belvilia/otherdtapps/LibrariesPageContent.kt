package app.belvilia.otherdtapps

import androidx.compose.runtime.Composable
import app.pageframe.DemoPageFrameScope

/**
 * Page content function that shows [BelviLiaOtherDtAppsPage].
 */
object LibrariesPageContent {
    /** Page content composable; the string argument is not used. */
    val content: @Composable DemoPageFrameScope.(String) -> Unit =
        { _ -> BelviLiaOtherDtAppsPage.render() }
}
