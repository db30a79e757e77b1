package app.tv.compiler

import androidx.activity.compose.ComposeHostView
import android.os.Looper
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import app.hardware.AndroidDeviceIDs
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.storage.AndroidStorage
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RuntimeCompilerDialogTest {
    private lateinit var host: ComposeHostView

    @After
    fun close() { if (::host.isInitialized) host.scene.close() }

    @Test
    fun onAModelWithoutTheCompileServiceTheContentShowsAndNothingIsRecorded() {
        // a device that is none of the boxes with a compile service
        AndroidDeviceIDs.create(
            "35", "tv", "token", "ATV", false, "acme", "box", "box", "15", "1", 1, "1", "box",
            null, null, null, AndroidDeviceIDs.LazyProps(),
        )
        val storage = AndroidStorage.create(RuntimeEnvironment.getApplication())
        host = hostDefaultLayer(RemoteKeys()) {
            CompositionLocalProvider(settings.storage provides storage) {
                CheckRuntimeCompilerDialog { BasicText("home") }
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        host.renderPng()
        val texts = host.scene.semanticsOwners.flatMap { it.getAllSemanticsNodes(mergingEnabled = false) }
            .flatMap { n -> n.config.getOrElseNullable(SemanticsProperties.Text) { null }.orEmpty().map { it.text } }
        assertEquals(listOf("home"), texts)
        assertEquals(0L, storage.settingsN.lastRunPackage)
    }
}
