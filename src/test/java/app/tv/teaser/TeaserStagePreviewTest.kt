package app.tv.teaser

import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.android.compose.ui.molecules.preview.Previews.PreviewState
import de.meldalio.tv.vod.model.tvhs.TeaserGridItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tvhs.model.GridItem
import vod.output.Link

@RunWith(RobolectricTestRunner::class)
class TeaserStagePreviewTest {
    @Test
    fun aTuneTeaserGivesTheLiveStageAndAnyOtherTeaserAStageWithOneButtonPerTeaserButton() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val selected = mutableListOf<GridItem>()

        val tune = TeaserGridItem(title = "Live", details = Link(action = "tune"), buttons = listOf(TeaserGridItem(title = "Watch")))
        val live = tune.toStagePreviewData(context = context, onItemSelected = { selected += it }, monitoringParams = SystemMonitoringParameter())
        live as PreviewState.StageLTV
        assertEquals("Live" to "Watch", live.title to live.button.text)
        live.button.onClick()
        assertEquals("Watch", (selected.single() as TeaserGridItem).title)

        val film = TeaserGridItem(title = "Film", details = Link(href = "https://vod/film"), buttons = listOf(TeaserGridItem(title = "Rent"), TeaserGridItem(title = "Buy")))
        val stage = film.toStagePreviewData(context = context, onItemSelected = { selected += it }, monitoringParams = SystemMonitoringParameter())
        stage as PreviewState.Stage
        assertEquals(listOf("Rent", "Buy"), stage.buttons.map { it.text })
        stage.buttons[1].onClick()
        assertEquals("Buy", (selected.last() as TeaserGridItem).title)
    }
}
