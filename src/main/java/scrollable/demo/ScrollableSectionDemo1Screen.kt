package scrollable.demo

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.lane.PositionTracker
import app.lane.ScrollableColumn
import app.lane.ScrollableSection
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.navigation.Container

/**
 * The scrollable section demo 1's page (no file held it; written from RegisteredItemContent and
 * ScrollableSectionComposables, laid out as the section demo 3): a column of the six button sections,
 * each scrolling the column to itself when it takes the focus.
 */
object ScrollableSectionDemo1Screen {
    private val sections: List<@Composable (PositionTracker) -> Unit> = listOf(
        ScrollableSectionComposables.button01Lambda,
        ScrollableSectionComposables.button02Lambda,
        ScrollableSectionComposables.button03Lambda,
        ScrollableSectionComposables.button04Lambda,
        ScrollableSectionComposables.button05Lambda,
        ScrollableSectionComposables.button06And07Lambda,
    )

    @Composable
    fun Content() {
        val scrollState = rememberScrollState()
        val onActivated: suspend Density.(Offset?) -> Unit = remember(scrollState) {
            { offset ->
                if (offset != null) scrollState.animateScrollTo(offset.y.toInt(), TweenSpec(300, easing = FastOutSlowInEasing))
            }
        }
        DemoPageFrame {
            LayerScope.Container("main") {
                ScrollableColumn(state = scrollState) {
                    sections.forEach { section -> ScrollableSection(onActivated) { section(this) } }
                    Spacer(modifier = Modifier.height(1080.dp / 2))
                }
            }
        }
    }
}
