package app.hiddenmenu

import app.navigation.layer.textsWhen
import android.app.Activity
import androidx.activity.compose.ComposeHostView
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import app.base.BaseModule
import app.base.BaseModuleParams
import app.hardware.AndroidDeviceIDs
import app.navigation.ResourceIds
import app.navigation.getMainRouterRoute
import app.navigation.layer.LayerScope
import app.navigation.layer.RootContent
import app.navigation.layer.RemoteKeys
import keyevent.LocalKeyEventManager
import app.navigation.layer.renderDefaultLayer
import app.storage.AndroidStorage
import compose.router.RouterHost
import de.meldalio.android.compose.intents.HiddenMenuIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.configuration.ConfigurationEnvironment
import de.meldalio.module.BaseModulePhase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import settings.storage

@RunWith(RobolectricTestRunner::class)
class HiddenMenuDemoTest {
    /** The module phase is process-wide: each test here starts from a tree not yet started. */
    @Before @After
    fun resetPhase() = BaseModule::class.java.getDeclaredField("currentPhase")
        .apply { isAccessible = true }.set(null, BaseModulePhase.Unspecified)

    private lateinit var host: ComposeHostView

    @After
    fun close() = host.scene.close()

    @Test
    fun theMainRouterOpensTheHiddenMenuWithItsSections() = runBlocking {
        // the System section's first page shows the device's ids
        AndroidDeviceIDs.create(
            "35", "tv", "token", "ATV", false, "acme", "box", "box", "15", "1", 1, "1", "box",
            null, null, null, AndroidDeviceIDs.LazyProps(),
        )
        HiddenMenuDemo().start(BaseModuleParams(Any(), ConfigurationEnvironment.T0))

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val store = AndroidStorage.create(activity)
        activity.setContent {
            CompositionLocalProvider(storage provides store, LocalKeyEventManager provides RemoteKeys()) {
                LayerScope.RootContent {
                    LayerScope.renderDefaultLayer { RouterHost<MainRouterIntent, MainRouterIntent>(getMainRouterRoute(), listOf(HiddenMenuIntent())) }
                }
            }
        }
        host = ComposeHostView.of(activity)!!
        val sections = listOf(ResourceIds.hiddenMenuTitle, ResourceIds.hiddenMenuSystem, ResourceIds.hiddenMenuTv, ResourceIds.hiddenMenuPlayer)
            .map { activity.getString(it) }
        val shown = host.textsWhen { it.containsAll(sections) }
        assertTrue(shown.toString(), shown.containsAll(sections))
    }
}
