package de.meldalio.android.compose.foundation

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale

/**
 * Draws [placeholder] in the layout's area, below its content, until the content is shown:
 * [onShowContent] hears true once the layout lies on screen, and the caller then drops this
 * modifier and shows its image.
 */
fun Modifier.loadingPlaceholder(placeholder: Painter, onShowContent: (Boolean) -> Unit): Modifier =
    paint(placeholder, sizeToIntrinsics = false, alignment = Alignment.Center, contentScale = ContentScale.Inside)
        .onVisibilityChanged(0.01f) { visible -> if (visible) onShowContent(true) }
