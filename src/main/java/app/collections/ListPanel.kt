package app.collections

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import app.lane.TextComposables
import tv.theme.AppTheme

/** A demo page's message list: the lines added to its [ListProps], of which it shows the latest. */
object ListPanel {
    /** The lines of a list panel, kept across recompositions by the page that remembers it. */
    class ListProps {
        internal val lines = mutableStateListOf<String>()

        fun add(line: String) {
            lines.add(line)
        }
    }

    /** The latest lines of [props], oldest first, as many as fit the eight rows the panel shows. */
    @Composable
    fun Content(modifier: Modifier, props: ListProps) = Column(modifier.clipToBounds()) {
        props.lines.takeLast(8).forEach { TextComposables.StringText(it, color = AppTheme.colors.safeWhite) }
    }
}
