package app.playbackhistory

import app.config.PlaybackHistoryCache
import app.playback.PlaybackHistoryService
import app.storage.AndroidStorage
import de.meldalio.tv.playbackHistory.model.PlayedContentType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PlaybackHistoryRepositoryTest {

    @Test
    fun playedItemsComeNewestFirstAndAReplayedItemMovesToTheFront() {
        AndroidStorage.create(RuntimeEnvironment.getApplication())
        PlaybackHistoryService.register(source = PlaybackHistoryCache())
        val repository = object : PlaybackHistoryRepository {}
        repository.addToPlaybackHistory("ch-1", PlayedContentType.LIVETV_CTS)
        Thread.sleep(5)
        repository.addToPlaybackHistory("ch-2", PlayedContentType.LIVETV_CTS)
        Thread.sleep(5)
        repository.addToPlaybackHistory("ch-1", PlayedContentType.LIVETV_CTS)

        val ids = repository.getPlaybackHistoryFlowByType(PlayedContentType.LIVETV_CTS)
            // the process-wide history may hold what an earlier test's live page played: its newest two count
            .map { items -> items.map { it.id }.take(2) }
            .filter { it == listOf("ch-1", "ch-2") }
            .timeout(5, TimeUnit.SECONDS)
            .blockingFirst()
        assertEquals(listOf("ch-1", "ch-2"), ids)
    }
}
