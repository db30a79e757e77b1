package app.garbelor.settings

import android.app.Activity
import androidx.activity.compose.ComposeHostView
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import app.base.BaseModule
import app.base.BaseModuleParams
import app.configuration.ConfigurationModule
import app.configuration.ConfigurationRegistry
import app.module.ConfigurationProvider
import app.dialog.DialogService
import app.dialog.showDialog
import app.hardware.AndroidDeviceIDs
import app.login3.ApplicationClientSam
import app.navigation.ResourceIds
import app.navigation.getMainRouterRoute
import app.navigation.getPrimaryHolder
import app.navigation.getSecondaryHolder
import app.navigation.layer.LayerScope
import app.navigation.layer.RemoteKeys
import app.navigation.layer.RootContent
import app.navigation.layer.idleUntil
import app.navigation.layer.press
import app.navigation.layer.renderDefaultLayer
import app.navigation.layer.renderLayer
import app.navigation.layer.textsWhen
import app.navigation.layer.shownTexts
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.semantics.getAllSemanticsNodes
import app.sam.context.clearSignedOutContexts
import app.sam.context.registerSignedOutContexts
import app.settings.TvSettingsLauncher
import app.storage.AndroidStorage
import compose.router.LocationRouteBinder
import compose.router.RouterHost
import de.meldalio.android.compose.intents.GarbeLorSettingDestinations
import de.meldalio.android.compose.intents.GarbeLorSettingIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.SettingsIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.android.compose.storage.AudioQualityEnum
import de.meldalio.android.compose.storage.SenderQualityEnum
import de.meldalio.configuration.ConfigurationEnvironment
import de.meldalio.garbelor.androidtv.AppSession
import de.meldalio.module.BaseModulePhase
import de.meldalio.net.http.client.LocalBackend
import de.meldalio.net.http.client.serveBox
import de.meldalio.tv.sam3.common.UserLoginStateType
import keyevent.LocalKeyEventManager
import kotlinx.coroutines.runBlocking
import login.LoginState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import resources.R
import settings.AudioVideoSettings
import settings.MyGarbeLorSettings
import settings.RecordingsSenderSettings

/** The settings page as the app's router opens it (SettingsIntent from the header), with its menus and pages. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class SettingsPageTest {
    /** The box's configuration (the page reads its network state), served here. */
    @get:Rule
    val backend = LocalBackend()

    private val app = RuntimeEnvironment.getApplication()
    private val remote = RemoteKeys()
    private lateinit var host: ComposeHostView
    private lateinit var binder: LocationRouteBinder<MainRouterIntent>
    private lateinit var storage: AndroidStorage

    /** The route lists of the process-wide holders as they stood before the module registered its routes. */
    private val holderLists = listOf<Any>(getMainRouterRoute(), getPrimaryHolder(), getSecondaryHolder()).flatMap { holder ->
        holder.javaClass.declaredFields.filter { List::class.java.isAssignableFrom(it.type) }
            .map { @Suppress("UNCHECKED_CAST") (it.apply { isAccessible = true }.get(holder) as MutableList<Any?>) }
    }.map { it to it.toList() }

    private fun resetPhase() = BaseModule::class.java.getDeclaredField("currentPhase")
        .apply { isAccessible = true }.set(null, BaseModulePhase.Unspecified)

    @Before
    fun signIn() {
        resetPhase()
        registerSignedOutContexts()
        ApplicationClientSam.emitState(LoginState(UserLoginStateType.LoggedInRefreshToken))
        AndroidDeviceIDs.create(
            "35", "tv", "token", "ATV", false, "acme", "box", "box", "15", "1", 1, "1", "box",
            null, null, null, AndroidDeviceIDs.LazyProps(),
        )
    }

    @After
    fun close() {
        if (::host.isInitialized) runCatching { host.scene.close() }
        if (::storage.isInitialized) storage.setAudioVideoSettings { AudioVideoSettings() }
        if (::storage.isInitialized) storage.setMyGarbeLorSettings { MyGarbeLorSettings() }
        if (::storage.isInitialized) storage.saveRecordingsSenderSettings(RecordingsSenderSettings())
        ApplicationClientSam.emitState(LoginState(UserLoginStateType.LoggedOut))
        clearSignedOutContexts()
        holderLists.forEach { (list, before) -> list.clear(); list.addAll(before) }
        resetPhase()
    }

    /** Starts the default modules' settings module and hosts the main router's routes at [intent], with the first dialog layer. */
    private fun open(intent: MainRouterIntent) {
        runBlocking { TvSettingsLauncher().start(BaseModuleParams(Any(), ConfigurationEnvironment.T0)) }
        storage = backend.serveBox()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContent {
            CompositionLocalProvider(settings.storage provides storage, LocalKeyEventManager provides remote) {
                LayerScope.RootContent {
                    LayerScope.renderDefaultLayer {
                        RouterHost<MainRouterIntent, MainRouterIntent>(getMainRouterRoute(), listOf(intent)) { binder = it; it.bind() }
                    }
                    LayerScope.renderLayer(DialogLayer.Layer1.id, 100, { DialogService(it) }) { showDialog(entries) }
                }
            }
        }
        host = ComposeHostView.of(activity)!!
    }

    private fun text(id: Int) = app.getString(id)

    private fun waitFor(vararg ids: Int): List<String> {
        val wanted = ids.map(::text)
        return host.textsWhen { it.containsAll(wanted) }.also {
            assertTrue("$wanted not shown: $it", it.containsAll(wanted))
        }
    }

    /** Opens the settings page from the header's intent on its first entry (log in / out), then DOWN, LEFT: the recordings entry, whose menu is listed, has the focus. */
    private fun openSettings() {
        open(SettingsIntent())
        waitFor(R.string.header_settings, R.string.lln_button_login, R.string.recordings, R.string.screen_sound, R.string.tvBoxMenuTitle, R.string.mymagentatvsettingspage_title_text, R.string.remote_control)
        waitFor(R.string.lln_header_title_logged_in, R.string.lln_button_logout)
        remote.press(KeyCodeConfig.DOWN_KEY, host)
        waitFor(R.string.free_cloud_storage, R.string.recording_settings, R.string.channel_management, R.string.tv_quality)
        remote.press(KeyCodeConfig.LEFT_KEY, host)
    }

    @Test
    fun aTvQualityChosenInTheRecordingsMenuStaysChosen() {
        openSettings()
        // into the recordings menu, DOWN to its fourth entry: the TV quality page; into the page, the next quality is chosen and stored
        remote.press(KeyCodeConfig.RIGHT_KEY, host)
        repeat(3) { remote.press(KeyCodeConfig.DOWN_KEY, host) }
        waitFor(ResourceIds.videoQualityUhdShort, ResourceIds.videoQualityHdShort, ResourceIds.videoQualitySdShort)
        remote.press(KeyCodeConfig.RIGHT_KEY, host)
        remote.press(KeyCodeConfig.DOWN_KEY, host)
        remote.press(KeyCodeConfig.OK_KEY, host)
        idleUntil { storage.recordingsSenderSettings.senderQualityCts != SenderQualityEnum.HD }
        val chosen = storage.recordingsSenderSettings.senderQualityCts
        // BACK leaves the page; opened again at the TV quality, the page shows the stored choice
        remote.press(KeyCodeConfig.BACK_KEY, host)
        binder.history.startIntentAsync(GarbeLorSettingIntent(GarbeLorSettingDestinations.RecordingsTVQuality))
        waitFor(ResourceIds.tv_quality, ResourceIds.videoQualitySdShort)
        assertEquals(chosen, storage.recordingsSenderSettings.senderQualityCts)
    }

    @Test
    fun theRecordingSettingsPageShowsItsOptions() {
        openSettings()
        // into the recordings menu, DOWN to its second entry: the recording settings page, its direct recording switch and recording type choice
        remote.press(KeyCodeConfig.RIGHT_KEY, host)
        remote.press(KeyCodeConfig.DOWN_KEY, host)
        waitFor(R.string.recording_settings_info_title, R.string.direct_recording_title, ResourceIds.recordingTypeTitle)
    }

    /** From the sound entry: DOWN to the youth protection and TV box entries (each menu takes the focus, LEFT back to the main menu), DOWN to the next entry. */
    private fun passTheTvBoxEntry() {
        remote.press(KeyCodeConfig.DOWN_KEY, host)
        waitFor(R.string.lanteNexAgeRatings, R.string.age_rating_headline)
        remote.press(KeyCodeConfig.LEFT_KEY, host)
        remote.press(KeyCodeConfig.DOWN_KEY, host)
        waitFor(ResourceIds.tvBoxSystemInfo, ResourceIds.tvBoxNoticeMessages)
        remote.press(KeyCodeConfig.LEFT_KEY, host)
        remote.press(KeyCodeConfig.DOWN_KEY, host)
    }

    @Test
    fun theTvBoxMenuShowsTheBoxsSystemInfoThenItsNotices() {
        openSettings()
        // DOWN: the sound entry, LEFT back to the main menu, DOWN past the youth protection entry to the TV box entry, whose menu opens on the system info page
        remote.press(KeyCodeConfig.DOWN_KEY, host)
        waitFor(ResourceIds.audioQualityHeadline)
        remote.press(KeyCodeConfig.LEFT_KEY, host)
        remote.press(KeyCodeConfig.DOWN_KEY, host)
        remote.press(KeyCodeConfig.LEFT_KEY, host)
        remote.press(KeyCodeConfig.DOWN_KEY, host)
        val values = listOf("Device: acme:box", "Android version: 15 (35)", "Device ID: token")
        val shown = host.textsWhen { it.containsAll(values) }
        assertTrue("$values not shown: $shown", shown.containsAll(values) && text(ResourceIds.tvBoxSystemInfo) in shown)
        // DOWN in the TV box menu: the notice messages page takes the system info's place
        remote.press(KeyCodeConfig.DOWN_KEY, host)
        val notices = host.textsWhen { "Device ID: token" !in it }
        assertTrue("the system info still shows: $notices", "Device ID: token" !in notices && text(ResourceIds.tvBoxNoticeMessages) in notices)
    }

    @Test
    fun theYouthProtectionMenuShowsTheFiveAgeButtonsThenBuyAndRent() {
        openSettings()
        // DOWN: the sound entry, LEFT back to the main menu, DOWN: the youth protection entry, whose menu opens on the age ratings page
        remote.press(KeyCodeConfig.DOWN_KEY, host)
        waitFor(ResourceIds.audioQualityHeadline)
        remote.press(KeyCodeConfig.LEFT_KEY, host)
        remote.press(KeyCodeConfig.DOWN_KEY, host)
        waitFor(R.string.lanteNexMenuTitle, R.string.lanteNexAgeRatings, R.string.lanteNexComfortFeature, R.string.age_rating_headline)
        val ages = listOf(0, 6, 12, 16, 18).map { app.getString(R.string.age_rating_lane_label, it) }
        val shown = host.textsWhen { it.containsAll(ages) }
        assertTrue("$ages not shown: $shown", shown.containsAll(ages))
        // DOWN in the menu: the buy and rent page takes the age ratings' place
        remote.press(KeyCodeConfig.DOWN_KEY, host)
        waitFor(ResourceIds.buyRentHeadline)
    }

    @Test
    fun theFiveAgeButtonsStandInsideTheScreenOnceTheAgeRatingPageHasTheFocus() {
        openSettings()
        // the youth protection menu (as above), RIGHT into its age ratings page: the menus give way to the page
        remote.press(KeyCodeConfig.DOWN_KEY, host)
        waitFor(ResourceIds.audioQualityHeadline)
        remote.press(KeyCodeConfig.LEFT_KEY, host)
        remote.press(KeyCodeConfig.DOWN_KEY, host)
        val eighteen = app.getString(R.string.age_rating_lane_label, 18)
        host.textsWhen { eighteen in it }
        remote.press(KeyCodeConfig.RIGHT_KEY, host)
        val right = {
            host.shownTexts()
            host.scene.semanticsOwners.flatMap { it.getAllSemanticsNodes(mergingEnabled = false) }
                .first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == eighteen } }.let { it.positionInRoot.x + it.size.width }
        }
        val width = app.resources.displayMetrics.widthPixels
        idleUntil { right() <= width }
        assertTrue("the 18 button ends at ${right()} px, the screen at $width", right() <= width)
    }

    @Test
    fun theHeadersIntentOpensTheMainMenuAndASoundSettingStaysChanged() {
        openSettings()
        // DOWN: the sound entry shows its menu, whose first entry shows the sound quality page
        remote.press(KeyCodeConfig.DOWN_KEY, host)
        waitFor(R.string.audio_quality, R.string.subtitles, R.string.audio_description, ResourceIds.audioQualityHeadline)
        // into the menu, into the page: the next quality is chosen and stored
        remote.press(KeyCodeConfig.RIGHT_KEY, host)
        remote.press(KeyCodeConfig.RIGHT_KEY, host)
        remote.press(KeyCodeConfig.DOWN_KEY, host)
        remote.press(KeyCodeConfig.OK_KEY, host)
        idleUntil { storage.audioVideoSettings.audioQuality != AudioQualityEnum.STEREO }
        val chosen = storage.audioVideoSettings.audioQuality
        assertTrue(chosen != AudioQualityEnum.STEREO)
        // BACK leaves the page; opened again at the sound quality, the page shows the stored choice
        remote.press(KeyCodeConfig.BACK_KEY, host)
        binder.history.startIntentAsync(GarbeLorSettingIntent(GarbeLorSettingDestinations.AudioQuality))
        waitFor(ResourceIds.audioQualityHeadline)
        assertEquals(chosen, storage.audioVideoSettings.audioQuality)
    }

    @Test
    fun theLicencesMenuOpensTheLibrariesAndTheLicencesPages() {
        // the pages list what the configuration module loads from the app's settings, as at the start
        val provider = ConfigurationRegistry.aboutLibrariesProvider
        runBlocking { ConfigurationModule(ConfigurationProvider()).config(BaseModuleParams(app, ConfigurationEnvironment.T0)) }
        try {
            showLicences()
        } finally {
            ConfigurationRegistry.aboutLibrariesProvider = provider
        }
    }

    private fun showLicences() {
        openSettings()
        waitFor(R.string.landingpagesettingelement_licenses_text)
        // DOWN through the main menu (each entry's menu takes the focus, LEFT returns to the main menu) to its last entry
        repeat(5) {
            remote.press(KeyCodeConfig.DOWN_KEY, host)
            remote.press(KeyCodeConfig.LEFT_KEY, host)
        }
        remote.press(KeyCodeConfig.DOWN_KEY, host)
        // the licences menu takes the focus on its first entry, whose page lists the libraries; DOWN: the licences page
        waitFor(R.string.landingpagesettingelement_licenses_libraries_short_text, R.string.landingpagesettingelement_licenses_licenses_short_text, R.string.libraries_title)
        waitForPart("Kotlin Stdlib\nKotlin Standard Library\n")
        remote.press(KeyCodeConfig.DOWN_KEY, host)
        waitFor(R.string.licenses_title)
        waitForPart("Apache License 2.0\nhttps://www.apache.org/licenses/LICENSE-2.0.txt\n")
    }

    /** Waits until a shown text holds [part] (the libraries and licences pages show each list as one text). */
    private fun waitForPart(part: String) =
        host.textsWhen { t -> t.any { part in it } }.let { assertTrue("'$part' not shown: $it", it.any { t -> part in t }) }

    /** Opens the MyGarbeLor menu's PIN management page and moves into it: its change link (a settings row) has the focus. */
    private fun enterPinManagement() {
        openSettings()
        // DOWN: the sound entry, whose menu takes the focus; LEFT back to the main menu, DOWN: the MyGarbeLor entry and its menu
        remote.press(KeyCodeConfig.DOWN_KEY, host)
        waitFor(R.string.audio_quality, ResourceIds.audioQualityHeadline)
        remote.press(KeyCodeConfig.LEFT_KEY, host)
        passTheTvBoxEntry()
        waitFor(R.string.landingpagesettingelement_mymagentatv_userpinmgmt_text)
        // the menu's sixth entry: PIN management, whose page offers the change and the reset
        repeat(5) { remote.press(KeyCodeConfig.DOWN_KEY, host) }
        waitFor(ResourceIds.pinChange, ResourceIds.pinReset)
        remote.press(KeyCodeConfig.RIGHT_KEY, host)
    }

    @Test
    fun thePinManagementsChangeLinkStartsThePasswordCheck() {
        enterPinManagement()
        remote.press(KeyCodeConfig.OK_KEY, host)
        waitFor(ResourceIds.passwordCheckTitle, ResourceIds.passwordCheckMessage)
    }

    @Test
    fun aSettingsRowOpensItsLinkWithRightToo() {
        enterPinManagement()
        remote.press(KeyCodeConfig.RIGHT_KEY, host)
        waitFor(ResourceIds.passwordCheckTitle, ResourceIds.passwordCheckMessage)
    }

    @Test
    fun theNextEpisodeSwitchIsWhatThePlayersRead() {
        openSettings()
        assertTrue(storage.getAutoPlaySettings().enabled)
        // the MyGarbeLor menu (as above), its fifth entry: the next episode page
        remote.press(KeyCodeConfig.DOWN_KEY, host)
        waitFor(ResourceIds.audioQualityHeadline)
        remote.press(KeyCodeConfig.LEFT_KEY, host)
        passTheTvBoxEntry()
        waitFor(R.string.landingpagesettingelement_mymagentatv_userpinmgmt_text)
        repeat(4) { remote.press(KeyCodeConfig.DOWN_KEY, host) }
        waitFor(ResourceIds.nextEpisodeCheckboxLabel)
        // into the page: OK turns the switch off, and the players' auto play with it
        remote.press(KeyCodeConfig.RIGHT_KEY, host)
        remote.press(KeyCodeConfig.OK_KEY, host)
        idleUntil { !storage.myGarbeLorSettings.playNextEpisodeEnabled }
        assertEquals(false, storage.getAutoPlaySettings().enabled)
    }
}
