/*
 * Draws a single-action onboarding page in Compose: a full-width background image behind a layer
 * container that holds a text column and a button row. Every value comes from a
 * SingleActionPageItem. Where the item leaves a value null, the page falls back to a theme image
 * or to a string resource. The function is declared as an extension on OnboardingItems.Dimens, so
 * callers need that companion as receiver.
 */
package ftu

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.lane.TextComposables.LocalTextStyle as LocalTVTextStyle
import app.lane.TVImage
import app.lane.TextComposables.StringText as TVText
import app.lane.themedPadding
import app.navigation.ResourceIds
import app.navigation.layer.LayerScope
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import app.ui.layout.buttonArrangement

import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.testing.TestTags

import tv.theme.AppTheme

import java.util.Locale

@Composable
fun OnboardingItems.Dimens.SingleActionPage(
    id: String,
    item: OnboardingItems.SingleActionPageItem
) {

    Box(modifier = Modifier.fillMaxSize()) {

        // With no backgroundImage the theme's default image is shown. The image is emitted first
        // inside the Box, so the container is drawn over it.
        TVImage(
            modifier = Modifier.fillMaxWidth().align(Alignment.TopStart),
            url = item.backgroundImage ?: AppTheme.images.defaultImage
        )

        LayerScope.DEFAULT.Container(id = id) {

            Column(modifier = Modifier.fillMaxSize().themedPadding().layerContent()) {

                // Locale.ROOT makes the uppercase result the same whatever the device locale. A
                // title longer than one line is cut off with an ellipsis.
                TVText(
                    text = item.sectionTitle.uppercase(Locale.ROOT),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalTVTextStyle.current.merge(AppTheme.typography.overline)
                )

                TVText(
                    text = item.pageHeadline,
                    modifier = Modifier
                        .padding(top = 23.dp)
                        .widthIn(max = 684.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalTVTextStyle.current.merge(AppTheme.typography.headline)
                )

                // Body copy is capped at four lines and 568.5 dp wide, with an ellipsis on
                // overflow.
                TVText(
                    text = item.text,
                    modifier = Modifier.padding(top = 12.dp).widthIn(max = 568.5.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 4
                )
            }

            // Buttons start at the theme's screen padding and 264 dp from the top of the
            // container.
            Row(
                modifier = Modifier.padding(start = AppTheme.dimensions.screenPadding, top = 264.dp),
                horizontalArrangement = buttonArrangement
            ) {

                // The skip button is only offered when the next button has its own label
                item.nextButtonText?.let {
                    // Here it is the skip label, shadowing the next label. For example, next
                    // "Continue" with skip "Later" yields two buttons, while next null with skip
                    // "Later" yields no skip button here.
                    item.skipButtonText?.let {
                        StyleCatalog.TaggedButton(
                            buttonId = "skip",
                            text = it,
                            uiTaggingData = TestTags.FTU_SKIP_BUTTON,
                            onClick = item.skipButtonClick
                        )
                    }
                }

                // The label falls back from nextButtonText to skipButtonText to the string
                // resource. With only a skip label, this single button reads that label yet still
                // runs nextButtonClick. It takes focus automatically.
                StyleCatalog.TaggedButton(
                    buttonId = "next",
                    text = item.nextButtonText ?: item.skipButtonText ?: stringResource(ResourceIds.nextButtonLabel),
                    uiTaggingData = TestTags.FTU_NEXT_BUTTON,
                    autofocus = true,
                    onClick = item.nextButtonClick
                )
            }
        }
    }
}
