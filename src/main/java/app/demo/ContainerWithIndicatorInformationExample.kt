package app.demo

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.lane.TextComposables.StringText
import app.navigation.layer.LayerScope as NavigationLayer
import app.ui.button.StyleCatalog.ButtonComponents
import app.ui.button.TaggedButton as Button
import de.meldalio.android.compose.navigation.Container

/**
 * The "Clipping1" page: a container whose buttons sit flush with the edges of a clipped frame, so the
 * focused button's indication shows whether the frame cuts it; the line above says which row clips.
 */
@Composable
fun ContainerWithIndicatorInformationExample() {
    NavigationLayer.Container("ContainerWithIndicatorInformation") {
        Column(verticalArrangement = Arrangement.spacedBy(24.dp)) {
            StringText("Without clipping: the focus indication draws past the frame")
            Row(Modifier.border(1.dp, Color.Cyan)) {
                ButtonComponents.Button(Modifier, "btn_1", "Focus 1") {}
                ButtonComponents.Button(Modifier, "btn_2", "Focus 2") {}
            }
            StringText("Clipped: the frame cuts the focus indication at its edges")
            Row(Modifier.border(1.dp, Color.Cyan).clipToBounds()) {
                ButtonComponents.Button(Modifier, "btn_3", "Focus 3") {}
                ButtonComponents.Button(Modifier, "btn_4", "Focus 4") {}
            }
        }
    }
}
