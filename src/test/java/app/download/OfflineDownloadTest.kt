package app.download

import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.common.StreamKey
import de.meldalio.android.compose.player.download.DownloadState
import de.meldalio.net.http.client.LocalBackend
import java.time.Duration
import mockwebserver3.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import player.model.createDataSourceFactory
import java.io.File
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** A download as the app starts it: the tracker prepares it, the download service runs it to completion. */
@RunWith(RobolectricTestRunner::class)
class OfflineDownloadTest {
    @get:Rule
    val backend = LocalBackend()

    private val context: Context = RuntimeEnvironment.getApplication()

    private val mpd = """<?xml version="1.0"?>
        <MPD xmlns="urn:mpeg:dash:schema:mpd:2011" type="static" mediaPresentationDuration="PT10S">
          <Period id="p0" start="PT0S">
            <AdaptationSet id="0" contentType="video" mimeType="video/mp4">
              <Representation id="sd" bandwidth="800000" width="640" height="360" codecs="avc1.4d401f"/>
              <Representation id="hd" bandwidth="3000000" width="1280" height="720" codecs="avc1.4d401f"/>
              <Representation id="uhd" bandwidth="15000000" width="3840" height="2160" codecs="hvc1"/>
            </AdaptationSet>
            <AdaptationSet id="1" contentType="audio" mimeType="audio/mp4" lang="de">
              <Representation id="a-de" bandwidth="128000" codecs="mp4a.40.2"/>
            </AdaptationSet>
          </Period>
        </MPD>"""

    private fun runUntil(done: () -> Boolean) {
        repeat(400) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun aStartedDownloadIsAddedByTheServiceAndCompletes() {
        app.datetime.initialize(context)
        repeat(2) { backend.server.enqueue(MockResponse.Builder().body(mpd).build()) }
        val uri = Uri.parse(backend.server.url("/vod/trailer.mpd").toString())
        val tracker = DownloadComponents.getDownloadTracker(context, isDownloadAllowedOnMobileNetwork = true)
        val downloads = mutableListOf<Map<Uri, DownloadItem>>()
        tracker.getDownloadsMap().subscribe { synchronized(downloads) { downloads += it } }

        tracker.startDownload("Trailer", uri, null, bitrate = 5_000_000)
        // The prepared request goes to the download service, which adds it to the shared manager.
        var started: android.content.Intent? = null
        runUntil { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService?.also { started = it } != null }
        Robolectric.buildService(DownloadService::class.java, started).create().startCommand(0, 1)
        runUntil { synchronized(downloads) { downloads.lastOrNull()?.get(uri)?.state == DownloadState.COMPLETED } }

        assertTrue(tracker.isAvailableOffline(uri))
        assertEquals(100f, tracker.getDownloadPercent(uri))
        // The highest video track below the bitrate, and the audio track.
        assertEquals(listOf(StreamKey(0, 0, 1), StreamKey(0, 1, 0)), tracker.getDownloadRequest(uri)!!.streamKeys)
        assertEquals(listOf("/vod/trailer.mpd", "/vod/trailer.mpd"), List(2) { backend.server.takeRequest().url.encodedPath })
        // The notifier posts the completion with the request's data (its URI) as the message.
        val notice = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(uri.toString(), notice.extras.getString("android.text"))
    }

    @Test
    fun aProtectedStreamIsNotDownloadedWithoutAnOfflineLicence() {
        val protectedMpd = mpd.replace("<Representation id=\"sd\"",
            "<ContentProtection schemeIdUri=\"urn:uuid:edef8ba9-79d6-4ace-a3c8-27dcd51d21ed\"/><Representation id=\"sd\"")
        backend.server.enqueue(MockResponse.Builder().body(protectedMpd).build())
        val database = StandaloneDatabaseProvider(context)
        val manager = DownloadManager(context, database, SimpleCache(File(context.filesDir, "drm-test"), NoOpCacheEvictor(), database),
            createDataSourceFactory(), Executors.newSingleThreadExecutor())
        val tracker = OfflineDownloadManager(context, createDataSourceFactory(), manager)
        val uri = Uri.parse(backend.server.url("/vod/protected.mpd").toString())

        tracker.startDownload("Protected", uri, Uri.parse("https://license.invalid/wv"), bitrate = 5_000_000)
        backend.server.takeRequest(5, TimeUnit.SECONDS)
        repeat(10) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }

        // The licence cannot be had (no Widevine module), so the download is abandoned.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedService)
        assertFalse(tracker.isAvailableOffline(uri))
    }

    @Test
    fun aDownloadThatHasNotRunYetIsNotAvailableOffline() {
        val database = StandaloneDatabaseProvider(context)
        // The executor never runs the download, so it stays queued.
        val manager = DownloadManager(context, database, SimpleCache(File(context.filesDir, "queued-test"), NoOpCacheEvictor(), database),
            createDataSourceFactory(), Executor { })
        val tracker = OfflineDownloadManager(context, createDataSourceFactory(), manager)
        val uri = Uri.parse("https://media.invalid/vod/queued.mpd")

        manager.addDownload(DownloadRequest(uri.toString(), uri, null, emptyList(), null, null, uri.toString().toByteArray()))

        assertEquals(listOf(uri), manager.currentDownloads.map { it.request.uri })
        assertFalse(tracker.isAvailableOffline(uri))
    }
}
