/*
 * Draws the EPG page backdrop in three layers. First comes the background image for the current
 * preview, then a lane gradient over it, then a small detail-page preview pinned at the top start.
 * Later children in the BoxScope are drawn above earlier ones.
 */
package epg

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.background2.BackgroundImage
import app.background2.PageBackgrounds
import de.meldalio.android.compose.foundation.withGradient as gradientBackground
import de.meldalio.android.compose.ui.Global
import de.meldalio.android.compose.ui.background.Behavior
import de.meldalio.android.compose.ui.molecules.preview.DetailPagePreview
import de.meldalio.android.compose.ui.molecules.preview.Previews
import tv.theme.AppTheme

@Composable
fun BoxScope.PageBackground(model: EpgPageModel) {
    // A missing preview URL is passed on as an empty string. The image is shown without crossfade
    // or blur, using the background color at both top and bottom.
    PageBackgrounds.BackgroundImage(
        source = Behavior.Lane,
        currentValue = model.previewImageUrl.value ?: "",
        state = Global.PageFocusState.BelowStage,
        crossfade = false,
        topColor = AppTheme.colors.background,
        bottomColor = AppTheme.colors.background,
        blur = false,
    )

    // Placed after the image so the gradient covers it across the whole box.
    Box(Modifier.fillMaxSize().gradientBackground(AppTheme.gradients.lane, true))

    // The preview is inset by the page margin from the start and 44 dp from the top. Its content
    // comes from `model.detailPage()`.
    Previews.DetailPagePreview(
        modifier = Modifier
            .align(Alignment.TopStart)
            .padding(start = AppTheme.dimens.pageMargin, top = 88.dp / 2),
        data = model.detailPage(),
        onButtonClicked = 2,
        type = Previews.DetailpageType.Small,
    )
}
