package app.lane

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource

/** `TVImage.glyph(id)`: a drawable resource as a painter, for a tile's icon or side glyph. */
object TVImage {
    @Composable
    fun glyph(id: Int): Painter = painterResource(id)

    /** A drawable resource as an image URL (`res://<id>`), for a tile's image. */
    fun resourceUrl(id: Int): String = app.lane.resourceUrl(id)
}
