package app.tv.teaser

import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.android.compose.ui.molecules.preview.Previews.PreviewState
import de.meldalio.tv.vod.model.tvhs.BroadcastGridItem
import de.meldalio.tv.vod.model.tvhs.GridItemType
import de.meldalio.tv.vod.model.tvhs.TeaserGridItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import recording.ExtendedRecordingsList
import tvhs.model.GridItem
import vod.output.Link
import java.time.ZonedDateTime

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

    @Test
    fun aBroadcastWhoseEndIsNotKnownYetStillGetsItsMetadata() {
        app.datetime.initialize(RuntimeEnvironment.getApplication()) // as DateFormatInitializer does
        val later = BroadcastGridItem(GridItemType.TypeBroadcast, id = "b1", start = ZonedDateTime.now().plusHours(1), genres = listOf("Krimi"))
        val metadata = later.toMetadata(RuntimeEnvironment.getApplication(), ExtendedRecordingsList(emptyList()), false, 3, 3)
        assertEquals(listOf("Krimi"), metadata.metadata)
    }
}
