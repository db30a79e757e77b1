package backlight

import androidx.compose.runtime.CompositionLocalProvider
import app.navigation.ResourceIds
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.navigation.Container
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.textsWhen
import app.storage.AndroidStorage
import de.meldalio.android.compose.storage.ColorKeyFunctionsEnum
import de.meldalio.garbelor.androidtv.AppSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import settings.storage

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class ColorKeySettingsPageTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun thePageShowsTheFunctionEachKeyHasAndFollowsASavedChange() {
        val store = AndroidStorage.create(app)
        store.setMyGarbeLorSettings { it.copy(colorKeyRed = ColorKeyFunctionsEnum.RECORDINGS) }
        val host = hostDefaultLayer(RemoteKeys()) {
            CompositionLocalProvider(storage provides store) {
                LayerScope.Container(id = "colorKeys", content = ColorKeyScreenHolder.colorKeyContent)
            }
        }
        val recordings = app.getString(ColorKeyFunctionsEnum.RECORDINGS.description)
        val unused = app.getString(ColorKeyFunctionsEnum.UNUSED.description)
        val headers = listOf(ResourceIds.color_key_red, ResourceIds.color_key_green, ResourceIds.color_key_yellow, ResourceIds.color_key_blue).map { app.getString(it) }

        val shown = host.textsWhen { recordings in it }
        assertTrue(shown.toString(), shown.containsAll(headers))
        assertEquals(listOf(recordings, unused, unused, unused), shown.filter { it == recordings || it == unused })

        val search = app.getString(ColorKeyFunctionsEnum.SEARCH.description)
        store.setMyGarbeLorSettings { it.copy(colorKeyBlue = ColorKeyFunctionsEnum.SEARCH) }
        val changed = host.textsWhen { search in it }
        assertEquals(listOf(recordings, unused, unused, search), changed.filter { it == recordings || it == unused || it == search })
        host.scene.close()
    }
}
