package app.demo.tiles

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame

/** The Functional tile demo's page: its page lambda in the shared demo page frame. */
internal object Bookmark {
    @Composable
    fun Content() = DemoPageFrame(content = Tile02DemoScreens.pageLambda)
}
