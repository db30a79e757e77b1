/*
 * Gives content an elevation shadow through a graphics layer, with a shape, clipping and shadow
 * colors. It also records these arguments for the layout inspector.
 */
package app.draw.effects

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.DefaultShadowColor
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.platform.inspectable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

fun Modifier.shadow(
    elevation: Dp,
    shape: Shape = RectangleShape,
    clip: Boolean = elevation > 0.dp,
    ambientColor: Color = DefaultShadowColor,
    spotColor: Color = DefaultShadowColor
) = if (elevation > 0.dp || clip) {
    // A layer is built only for positive elevation or an explicit clip. Elevation 0dp with the
    // default clip, which is then false, returns the modifier unchanged. Elevation 0dp with clip
    // true gives a layer that clips but casts no shadow.
    inspectable(
        inspectorInfo = debugInspectorInfo {
            // debugInspectorInfo only gathers these properties while inspector info is enabled.
            name = "shadow"
            properties["elevation"] = elevation
            properties["shape"] = shape
            properties["clip"] = clip
            properties["ambientColor"] = ambientColor
            properties["spotColor"] = spotColor
        }
    ) {
        graphicsLayer {
            // The conversion runs inside the layer block, so it uses that scope's density.
            shadowElevation = elevation.toPx()
            this.shape = shape
            this.clip = clip
            ambientShadowColor = ambientColor
            spotShadowColor = spotColor
        }
    }
} else {
    this
}
