package app.layertest.notifications

import android.app.Activity
import androidx.activity.compose.ComposeHostView
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import app.base.BaseModule
import app.base.BaseModuleParams
import app.demo4.DemoPortalPreviews
import app.demo4.resetDemoHub
import app.dialog.DialogService
import app.dialog.showDialog
import app.navigation.NavigationHolders
import app.navigation.layer.LayerScope
import app.navigation.layer.RemoteKeys
import app.navigation.layer.RootContent
import app.navigation.layer.press
import app.navigation.layer.renderDefaultLayer
import app.navigation.layer.renderLayer
import app.navigation.layer.shownTexts
import app.navigation.layer.textsWhen
import compose.router.RouterHost
import compose.router.RouterState
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.android.compose.intents.HomePageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.app.dev.layertest.LayerDialogTestIntent
import de.meldalio.configuration.ConfigurationEnvironment
import de.meldalio.garbelor.androidtv.AppSession
import keyevent.LocalKeyEventManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The demo hub's layer tests portal lists its pages, and its dialog page opens its dialogs in the first dialog layer. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class LayerTestsPortalTest {
    private class Hub(vararg children: BaseModule) : BaseModule(*children) {
        override suspend fun initialize() = NavigationHolders.secondaryHolder.registerRoute(DemoPortalPreviews.getPreviewContent())
    }

    private val remote = RemoteKeys()
    private lateinit var host: ComposeHostView

    @Before @After
    fun reset() = resetDemoHub()

    @After
    fun close() { if (::host.isInitialized) host.scene.close() }

    /**
     * Starts the portal module and shows [first] with the routes it registered, on a router of its own (the main
     * router is process-wide), beside the first dialog layer as the root composes them.
     */
    private fun start(first: MainRouterIntent) {
        runBlocking { Hub(LayerTestsPortal()).start(BaseModuleParams(Any(), ConfigurationEnvironment.T0)) }
        @Suppress("UNCHECKED_CAST")
        val routes = RouterState::class.java.getDeclaredField("routes").apply { isAccessible = true }
            .get(NavigationHolders.secondaryHolder) as List<@Composable () -> Unit>
        val router = RouterState<MainRouterIntent>(HomePageIntent::class)
        routes.forEach { router.registerRoute(it) }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContent {
            CompositionLocalProvider(LocalKeyEventManager provides remote) {
                LayerScope.RootContent {
                    LayerScope.renderDefaultLayer { RouterHost(router, listOf(first)) }
                    LayerScope.renderLayer(DialogLayer.Layer1.id, 3, { DialogService(it) }) { showDialog(entries) }
                }
            }
        }
        host = ComposeHostView.of(activity)!!
    }

    private fun waitFor(done: (List<String>) -> Boolean): List<String> =
        host.textsWhen(done).also { assertTrue("the screen shows $it", done(it)) }

    private fun press(vararg keys: KeyCodeConfig) = keys.forEach { remote.press(it, host) }

    @Test
    fun thePortalListsItsFivePages() {
        start(DemoPortalIntent(2, "DEMO_PORTAL::LayerTests"))
        waitFor { it.containsAll(listOf("Background Tests", "Dialog Tests", "Notification Tests", "Diagnostics Tests", "Root Layer Tests")) }
    }

    @Test
    fun theDialogPageOpensADialogWhoseButtonResultComesBackAndClosesIt() {
        start(LayerDialogTestIntent())
        waitFor { "Layer Dialog tests" in it }
        // B3.4: one primary button, focused when the dialog opens
        press(KeyCodeConfig.DOWN_KEY, KeyCodeConfig.DOWN_KEY, KeyCodeConfig.RIGHT_KEY, KeyCodeConfig.RIGHT_KEY, KeyCodeConfig.OK_KEY)
        waitFor { "Lorem ipsum dolor" in it && "Lorem Ipsum" in it }
        press(KeyCodeConfig.OK_KEY)
        // the console log (each line after its time) shows the button's result, then the dialog's close
        waitFor { texts -> texts.any { it.endsWith("Message3.4: ConfirmMessage(id=Lorem_ipsum)") } }
        waitFor { texts -> texts.any { it.endsWith("Message3.4: Closed(message=Lorem_ipsum)") } && "Lorem ipsum dolor" !in texts }
    }

    @Test
    fun theOptionListReopensAtTheLastChosenOption() {
        start(LayerDialogTestIntent())
        waitFor { "Layer Dialog tests" in it }
        // B4.2 opens on its second option; down and OK choose the third
        press(KeyCodeConfig.DOWN_KEY, KeyCodeConfig.DOWN_KEY, KeyCodeConfig.DOWN_KEY, KeyCodeConfig.RIGHT_KEY, KeyCodeConfig.OK_KEY)
        waitFor { "Dolby 5.1" in it }
        press(KeyCodeConfig.DOWN_KEY, KeyCodeConfig.OK_KEY)
        val chosen = "Message4.2: DialogMessageSelectedItemOK(id=OK, item=Dolby 5.1, position=2)"
        waitFor { texts -> texts.any { it.endsWith(chosen) } && texts.any { it.endsWith("Message4.2: Closed(message=OK)") } }
        // reopened, OK at once chooses the third option again
        press(KeyCodeConfig.OK_KEY)
        waitFor { texts -> texts.count { it.endsWith("Message4.2: DialogMessageStart(id=)") } == 2 }
        press(KeyCodeConfig.OK_KEY)
        waitFor { texts -> texts.count { it.endsWith(chosen) } == 2 }
    }
}
