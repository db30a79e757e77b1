/*
 * Provides the shared page frame for the device control wizard steps. A full-size box draws an
 * optional background layer first and then a container holding a column. The column shows the page
 * item's headline, section title and body text in a fixed order, followed by the caller's own
 * content.
 */
package app.devicecontrol.pages

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.navigation.Container
import app.navigation.layer.LayerScope
import app.lane.AnnotatedText
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.lane.themedPadding
import tv.theme.AppTheme
import java.util.Locale

/**
 * The id goes to the layer container; background is drawn behind everything else, and content
 * comes after the three text blocks.
 */
@Composable
fun DeviceControlEntry(
    id: String,
    item: DeviceControlPageItem,
    background: @Composable BoxScope.() -> Unit = {},
    content: @Composable () -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
    ) {
        // Drawn before the container so the text column sits on top of it.
        background()
        LayerScope.Container(id) {
            Column(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .themedPadding()
                        .applyFocusModifier(),
            ) {
                // Locale.ROOT keeps the uppercasing the same on every device locale, so a language
                // setting such as Turkish cannot change the letters shown.
                StringText(
                    text = item.pageHeadline.uppercase(Locale.ROOT),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style =
                        LocalTextStyle.current.merge(
                            AppTheme.typography.label,
                        ),
                )
                // Limited to one line with an ellipsis, so a long title is cut off rather than
                // pushing the body text down.
                StringText(
                    text = item.sectionTitle,
                    modifier = Modifier.padding(top = 23.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style =
                        LocalTextStyle.current.merge(
                            AppTheme.typography.headline,
                        ),
                )
                // The body is wrapped in a plain AnnotatedString with no styled spans and no
                // maxLines, so it can wrap over several lines but never grows wider than 568.5 dp.
                AnnotatedText(
                    text = AnnotatedString(item.text),
                    modifier =
                        Modifier
                            .padding(top = 12.dp)
                            .widthIn(max = 568.5.dp),
                    overflow = TextOverflow.Ellipsis,
                )
                // Caller content comes last in the column, directly below the body text.
                content()
            }
        }
    }
}
