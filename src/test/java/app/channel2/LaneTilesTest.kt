package app.channel2

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.activity.compose.ComposeHostView
import androidx.compose.runtime.CompositionLocalProvider
import app.gridpage.StructuredGridPageHost
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.textsWhen
import compose.router.Route
import compose.router.RouterHost
import compose.router.RouterState
import de.meldalio.android.compose.intents.HomePageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.StructuredGridIntent
import de.meldalio.garbelor.androidtv.AppSession
import org.robolectric.annotation.Config
import settings.storage
import app.lanes.LaneItem
import app.lanes.VoDInfrastructure
import app.tuple.Tuple6
import cts.model.Bookmark
import cts.model.BookmarkData
import cts.model.ExtendedBookmarkIndex
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.tv.cts.model.Program
import de.meldalio.tv.cts.model.npvr.RecordingState
import de.meldalio.tv.vod.model.tvhs.AssetGridItem
import de.meldalio.tv.vod.model.tvhs.GridItemType
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane
import de.meldalio.tv.vod.model.tvhs.TeaserGridItem
import de.meldalio.tv.vod.model.tvhs.UnlockPconItem
import deeplink.ATVChannelItem
import det.model.DiscoveryResponse
import det.model.Image
import det.model.Images
import det.model.Tile
import det.model.TileGroup
import feeds.LogicalChannelData
import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset
import java.time.ZonedDateTime
import app.sam.context.clearSignedOutContexts
import app.sam.context.registerSignedOutContexts
import de.meldalio.net.http.client.LocalBackend
import de.meldalio.net.http.client.serveBox
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import recording.ExtendedRecordingsList
import recording.RecordingListing
import recording.RecordingSeries
import recording.SingleRecordingItem
import tvhs.model.InstantUsagePartnerResponse

/** The tiles the structured grid's lanes are built of (continue watching, partner, recordings, installed apps). */
@RunWith(RobolectricTestRunner::class)
class LaneTilesTest {
    private val context get() = RuntimeEnvironment.getApplication()
    private val laneData = StructuredGridMetaLane(title = "Lane", backgroundImage = vod.output.Link(href = "lane-bg"))
    private val lane = LaneItem(laneData, LaneItem.LaneIndex(3))

    private fun at(second: Long): ZonedDateTime = Instant.ofEpochSecond(second).atZone(ZoneOffset.UTC)
    private fun bookmark(subject: String, second: Long) = Bookmark(BookmarkData(subjectId = subject, updated = at(second)))
    private fun recording(id: String, series: RecordingSeries? = null) = SingleRecordingItem(
        id = id, recordingStatus = RecordingState.Recorded, startDateTime = at(1_000), endDateTime = at(9_000),
        recordingDuration = Duration.ofMinutes(30), playbackUrl = "", series = series,
        listing = RecordingListing(id = "l$id", guid = "g$id", startTime = at(2_000), endTime = at(8_000)),
        program = Program(title = "Episode $id", guid = "p$id"),
    )
    private fun playNext(pkg: String, second: Long) = ATVChannelItem(
        id = second, title = pkg, description = null, backgroundImageUrl = null, intentUri = null, packageName = pkg, lastEngagement = at(second),
    )

    @Test
    fun aPlayNextTileOpensItsAppWhenClicked() {
        val item = playNext("com.example.player", 1).copy(intentUri = Uri.parse("intent:#Intent;package=com.example.player;end"))
        item.toTile(context, onFocusIn = {}, onUpdateRequested = {}).onClick()
        assertEquals("com.example.player", shadowOf(context).nextStartedActivity?.`package`)
    }

    @Test
    fun continueWatchingSortsBookmarkedTilesNewestFirstAndPinsTeasersLast() {
        val series = RecordingSeries(id = "s", guid = "s")
        val (older, newer, single) = listOf(recording("r1", series), recording("r2", series), recording("r3"))
        val asset = AssetGridItem(type = GridItemType.TypeAsset, id = "a", title = "Asset")
        val unbookmarked = AssetGridItem(type = GridItemType.TypeAsset, id = "gone", title = "No bookmark")
        val teaser = TeaserGridItem(id = "t", title = "Teaser")
        val next = playNext("com.next", 200)
        val bookmarks = ExtendedBookmarkIndex(
            listOf(bookmark("a", 100), bookmark("Recording/r1", 300), bookmark("Recording/r2", 400), bookmark("Recording/r3", 150)),
        )
        val builder = TileBuilder(context, { _, _, _, _ -> }, lane, { _, _, _ -> }, { _, _, _ -> }, minEpochSecond = 50, excludedIds = listOf("com.excluded"))

        val tiles = builder.apply(
            Tuple6(
                bookmarks,
                listOf(teaser, unbookmarked, asset),
                listOf(next, playNext("com.excluded", 250), playNext("com.old", 10)),
                ExtendedRecordingsList(listOf(older, newer, single)),
                LogicalChannelData.empty,
                VoDInfrastructure(),
            ),
        )

        // one recording per series (the newest bookmark's), excluded packages and items older than the
        // lane's start dropped, an asset without bookmark dropped, the teaser pinned after the rest
        assertEquals(listOf<Any>(newer, next, single, asset, teaser), tiles.map { it.extraData })
    }

    @Test
    fun anUnlockItemIsPinnedAfterTheSortedTilesWhateverBookmarksTheLaneHas() {
        val asset = AssetGridItem(type = GridItemType.TypeAsset, id = "a", title = "Asset")
        val unlock = UnlockPconItem(lockedItems = 2, unlockLink = null)
        val builder = TileBuilder(context, { _, _, _, _ -> }, lane, { _, _, _ -> }, { _, _, _ -> }, minEpochSecond = 0, excludedIds = emptyList())
        fun tiles(vararg bookmarks: Bookmark) = builder.apply(
            Tuple6(ExtendedBookmarkIndex(bookmarks.toList()), listOf(asset, unlock), emptyList(), ExtendedRecordingsList(emptyList()), LogicalChannelData.empty, VoDInfrastructure()),
        ).map { it.extraData }

        // the unlock item has no bookmark of its own: neither dropped nor sorted by another item's bookmark
        assertEquals(listOf<Any>(asset, unlock), tiles(bookmark("a", 100)))
        assertEquals(listOf<Any>(asset, unlock), tiles(bookmark("a", 100), bookmark("other", 900)))
    }

    @Test
    fun partnerLaneFlattensItsGroupsUntilTheRowsExpire() {
        val keys = mutableListOf<Pair<Any, KeyCodeConfig>>()
        val mapper = TileLoader.TileListMapper({ item, data, key, _ -> assertEquals(laneData, data); keys += item to key }, lane, { _, _, _ -> }, { _, _, _ -> })
        fun tile(title: String) = Tile(title = title, deepLink = "dl:$title", images = Images(tile = Image("img:$title")))
        val rows = listOf(TileGroup("first", listOf(tile("a"), tile("b"))), TileGroup("second", listOf(tile("c"))))
        val instant = VoDInfrastructure(instantUsagePartners = InstantUsagePartnerResponse(partnerList = listOf("netflix-lane")))

        val tiles = mapper.apply(instant to DiscoveryResponse(rows))
        assertEquals(listOf("a", "b", "c"), tiles.map { (it.extraData as Tile).title })
        val first = tiles.first() as Tiles.ContentTile<*>
        assertEquals("img:a", first.backgroundImageUrl)
        assertNotNull(first.titleIcon)
        assertNull((mapper.apply(VoDInfrastructure() to DiscoveryResponse(rows)).first() as Tiles.ContentTile<*>).titleIcon)
        first.onClick()
        assertEquals(listOf<Pair<Any, KeyCodeConfig>>(rows[0].tiles[0] to KeyCodeConfig.OK_KEY), keys)

        // a response whose time is up shows no tiles
        assertTrue(mapper.apply(instant to DiscoveryResponse(rows, expireAt = System.currentTimeMillis() - 1_000)).isEmpty())
    }

    @Test
    fun recordingsLaneShowsAtMostFifteenRecordings() {
        val keys = mutableListOf<KeyCodeConfig>()
        val recordings = (1..16).map { recording("r$it") }
        val mapper = ChannelTileMapper(context, { item, _, key, _ -> assertEquals(recordings[0], item); keys += key }, lane, { _, _, _ -> }, { _, _, _ -> })

        val tiles = mapper.apply(Triple(LogicalChannelData.empty, ExtendedRecordingsList(recordings), ExtendedBookmarkIndex(emptyList())))
        assertEquals(recordings.take(15), tiles.map { it.extraData })
        tiles.first().onClick()
        assertEquals(listOf(KeyCodeConfig.OK_KEY), keys)
    }
}

/** The installed app lanes of a structured grid (their content link's action names the lane): what Robolectric's package manager holds. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class InstalledAppLanesTest {
    @get:Rule
    val backend = LocalBackend()
    private lateinit var host: ComposeHostView
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun signOut() = registerSignedOutContexts()

    @After
    fun close() {
        if (::host.isInitialized) host.scene.close()
        clearSignedOutContexts()
    }

    /** Installs [label] as package [name] with a launcher entry; [game] marks it a game. */
    private fun install(name: String, label: String, game: Boolean = false) {
        val pm = shadowOf(context.packageManager)
        val app = ApplicationInfo().apply {
            packageName = name
            nonLocalizedLabel = label
            if (game) category = ApplicationInfo.CATEGORY_GAME
        }
        pm.installPackage(PackageInfo().apply { packageName = name; applicationInfo = app })
        val entry = ResolveInfo().apply {
            nonLocalizedLabel = label
            activityInfo = ActivityInfo().apply { packageName = name; this.name = "$name.Main"; applicationInfo = app; nonLocalizedLabel = label }
        }
        listOf(Intent.CATEGORY_LEANBACK_LAUNCHER, Intent.CATEGORY_LAUNCHER).forEach {
            pm.addResolveInfoForIntent(Intent(Intent.ACTION_MAIN, null).addCategory(it), entry)
        }
    }

    @Test
    fun theAppsLaneListsTheAppsAndTheMixedLaneTheGamesToo() {
        install("com.example.player", "Player")
        install("com.example.racer", "Racer", game = true)
        val store = backend.serveBox { request ->
            if (request.url.encodedPath != "/grid") null
            else """{"${'$'}type":"structuredgrid","content":{"lanes":[
                {"title":"Apps","laneContentLink":{"action":"InstalledApps"}},
                {"title":"Alles","laneContentLink":{"action":"InstalledAppsAndGames"}}]}}"""
        }
        val router = RouterState<MainRouterIntent>(HomePageIntent::class)
        router.registerRoute { Route(router, StructuredGridIntent::class) { StructuredGridPageHost.Content(it) } }
        host = hostDefaultLayer(RemoteKeys()) {
            CompositionLocalProvider(storage provides store) {
                RouterHost(router, listOf(StructuredGridIntent(backend.server.url("/grid").toString(), null, "Apps & Spiele")))
            }
        }
        val texts = host.textsWhen { "ALLES" in it && "Racer" in it }
        // the lanes stand in order: the apps lane leaves the game out, the mixed lane has both
        val (apps, all) = texts.indexOf("ALLES").let { texts.subList(0, it) to texts.subList(it, texts.size) }
        assertTrue("$texts", "Player" in apps && "Racer" !in apps && "Player" in all && "Racer" in all)
    }
}
