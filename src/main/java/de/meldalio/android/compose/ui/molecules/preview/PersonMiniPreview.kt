/*
 * Renders the person variant of the mini preview. renderPersonPreview reads the PreviewState and
 * passes a Mini state to previewItem at a fixed 640.5 × 78 dp; any other state draws a Spacer of
 * the same height. previewItem shows the title and the description, each on one ellipsized line,
 * with a 12.dp gap between them. There are no badges, metadata or description toggle here.
 */
package de.meldalio.android.compose.ui.molecules.preview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.configuration.AppContext
import de.meldalio.android.compose.ui.molecules.preview.Previews.PreviewSingleton
import de.meldalio.android.compose.ui.molecules.preview.Previews.PreviewState
import de.meldalio.android.compose.ui.molecules.preview.Previews.PreviewState.Mini
import de.meldalio.util.log.Logger
import app.settings2.toComposeScope
import app.settings2.toGenericComposableFlags
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import tv.theme.AppTheme

/**
 * This is 156.dp / 2 = 78.dp. The rendered item and the placeholder share it, so the slot height
 * stays the same when the state turns into Mini.
 */
val PreviewSingleton.M_PREVIEW_MINI_PERSON_HEIGHT: Dp
    get() = 156.dp / 2

/**
 * This is 640.5.dp, the same width as the regular mini preview. The placeholder sets only height
 * and does not use it.
 */
val PreviewSingleton.M_PREVIEW_MINI_PERSON_WIDTH: Dp
    get() = 1281.dp / 2

@Composable
fun Previews.renderPersonPreview(modifier: Modifier = Modifier, previewData: State<PreviewState>) {
    // Logs under its own tag on every composition, when the flag, the writer and the DEBUG level
    // all allow it.
    if (AppContext.toComposeScope().toGenericComposableFlags().isLoggingEnabled) {
        val writer = Logger.writer
        if (writer != null && Logger.level <= Logger.Level.DEBUG) {
            writer("M_Preview_Mini_Person", "render", null, null, true)
        }
    }
    val item = previewData.value
    // Any state other than Mini gets the placeholder.
    if (item is Mini) {
        previewItem(
            modifier = modifier.size(
                width = PreviewSingleton.M_PREVIEW_MINI_PERSON_WIDTH,
                height = PreviewSingleton.M_PREVIEW_MINI_PERSON_HEIGHT
            ),
            previewData = item
        )
    } else {
        // transparent placeholder
        Spacer(
            modifier = modifier.height(PreviewSingleton.M_PREVIEW_MINI_PERSON_HEIGHT)
        )
    }
}

@Composable
private fun previewItem(modifier: Modifier, previewData: Mini) {
    if (AppContext.toComposeScope().toGenericComposableFlags().isLoggingEnabled) {
        val writer = Logger.writer
        if (writer != null && Logger.level <= Logger.Level.DEBUG) {
            writer("M_Preview_Mini_Person", "ItemRenderer - render", null, null, true)
        }
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // wrapContentWidth with unbounded = false keeps the title within the column's width and
        // centers it horizontally when it is narrower. The title is one line, ending in an
        // ellipsis.
        StringText(
            text = previewData.title,
            modifier = Modifier.wrapContentWidth(
                align = Alignment.CenterHorizontally,
                unbounded = false
            ),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = LocalTextStyle.current.merge(AppTheme.typography.title)
        )
        Spacer(modifier = Modifier.height(24.dp / 2))
        // The 26.sp line height comes from a copy of the current text style rather than a theme
        // merge. The description is 496.5.dp wide and cut to one line.
        StringText(
            text = previewData.description,
            modifier = Modifier.width(993.dp / 2),
            textAlign = TextAlign.Center,
            style = LocalTextStyle.current.copy(lineHeight = 26.sp),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
