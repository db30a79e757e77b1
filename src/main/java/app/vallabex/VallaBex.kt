/*
 * Renders a full-screen dialog that points the user to another app: a stretched background image,
 * then a centered column with a headline, an app icon, body text, a launch button and a footer.
 * All content comes from the VallaBexModel inside DialogProps. Null image URLs fall back to the
 * theme's dialog background or a drawable placeholder. Pressing the button launches the model's
 * target package, using the Android context read during composition.
 */
package app.vallabex

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.dialog.DialogProps
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.lane.TVImage
import app.lane.resourceUrl
import app.lane.themedPadding
import app.navigation.DrawableIds
import app.navigation.layer.DialogLayer
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import de.meldalio.android.compose.navigation.Container
import deeplink.launchPackage
import tv.theme.AppTheme

@Composable
fun VallaBex(props: DialogProps<VallaBexModel>) {
    Container(DialogLayer, "VallaBex") {
        val textStyle = LocalTextStyle.current
        val context = LocalContext.current
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            // FillBounds stretches the image to the full box without keeping its aspect ratio, so
            // the background always covers the whole screen.
            TVImage(
                modifier = Modifier.fillMaxSize(),
                url = props.model.backgroundImage ?: AppTheme.images.dialogBackground,
                imageScale = ContentScale.FillBounds
            )
            // 1008.dp / 2 evaluates to 504 dp. The column is centered in the box, and each child
            // is centered horizontally inside it.
            Column(
                modifier = Modifier
                    .themedPadding()
                    .width(1008.dp / 2)
                    .align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The three weighted spacers split the leftover vertical space 2:1:3, so 600 dp of
                // free height gives 200, 100 and 300 dp.
                Spacer(Modifier.weight(0.2F))
                // merge keeps the ambient text style, but any values set in the theme's headline
                // style win. A long headline is cut to two lines and ends with an ellipsis.
                StringText(
                    string = props.model.headline,
                    modifier = Modifier.padding(bottom = 36.dp / 2),
                    color = AppTheme.colors.primaryText,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = textStyle.merge(AppTheme.typography.headline)
                )
                Spacer(Modifier.weight(0.1F))
                TVImage(
                    modifier = Modifier.size(168.dp / 2).clip(AppTheme.shapes.appImage),
                    url = props.model.appImage ?: resourceUrl(DrawableIds.appPlaceholder)
                )
                Spacer(Modifier.weight(0.3F))
                StringText(
                    string = props.model.text,
                    modifier = Modifier.padding(bottom = 24.dp / 2),
                    textAlign = TextAlign.Center
                )
                // The context is captured during composition, so the click lambda can hand it to
                // launchPackage together with the model's package name.
                StyleCatalog.TaggedButton(
                    tag = "otherApp",
                    text = props.model.buttonText,
                    onClick = {
                        launchPackage(context, props.model.targetAppPackage)
                    }
                )
                StringText(
                    string = props.model.footer,
                    modifier = Modifier.padding(top = 36.dp / 2),
                    color = AppTheme.colors.secondaryText,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}
