/*
 * Shows one FocusableText preview with two fixed strings: the state sits in remembered Compose
 * state and goes to Previews.FocusableText in a container keyed "navPreviews03Demo" within the
 * demo page frame.
 */
package app.preview.demo

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.demo4.DemoPageFrame
import app.navigation.layer.LayerScope as RootLayer
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.molecules.preview.FocusableText
import de.meldalio.android.compose.ui.molecules.preview.Previews

internal interface DirectorPreviewHolder {
    companion object {
        @Composable
        fun renderDirectorPage() {
            val item = Previews.PreviewState.FocusableText("Jeremy Podeswa", "Regisseur")
            DemoPageFrame {
                RootLayer.Container("navPreviews03Demo") {
                    // remember keeps the first state across recompositions, so an item rebuilt on
                    // later calls never replaces it.
                    val state = remember { mutableStateOf(item) }
                    Previews.FocusableText(state = state)
                }
            }
        }
    }
}
