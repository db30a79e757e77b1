/*
 * Renders the login welcome screen. A full-size background image sits under an optional more-info
 * entry at the top right, an optional side image at the centre right, and a left column with logo,
 * headline, body and optional extra content. WelcomeScreen turns the props'
 * LoginWelcomeContentModel into a LoginHeaderModel inside a Container tagged "T_Login_Welcome",
 * and InfoCard does the layout.
 */
package app.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.dialog.DialogProps
import infopage.InfoPage
import app.lane.AnnotatedText
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.lane.TVImage
import app.lane.themedPadding
import de.meldalio.android.compose.navigation.Container
import app.navigation.layer.ContainerScope
import app.navigation.layer.LayerScope
import app.overlay.Screen
import app.R
import tv.theme.AppTheme
import de.meldalio.android.compose.infoarea.InfoPageContentType
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.android.compose.ui.assets.GarbeLorLogo as AppLogo
import de.meldalio.android.compose.ui.assets.Assets
import de.meldalio.android.testing.TestTags

@Composable
fun Screen.WelcomeScreen(props: DialogProps<LoginWelcomeContentModel>) = LayerScope.Container("T_Login_Welcome") {
    // When props.model.content is null, the card shows neither the spacer nor any extra content.
    InfoCard(
        modifier = Modifier.fillMaxSize(),
        model = LoginHeaderModel(props.model),
        // The optional content is bound to the screen's props before it is handed to the card.
        content = props.model.content?.let { block -> @Composable { block(props) } },
    )
}

/**
 * The outer Box does not pass minimum constraints to its children, so each keeps its own size
 * unless it uses fillMaxSize. The tags reach only the background image.
 */
@Composable
fun ContainerScope.InfoCard(
    modifier: Modifier = Modifier,
    model: LoginHeaderModel,
    tags: TestTags? = null,
    content: (@Composable () -> Unit)? = null,
) = Box(
    modifier,
    propagateMinConstraints = false,
    contentAlignment = Alignment.TopStart,
) {
    TVImage(
        Modifier.fillMaxSize(),
        model.backgroundUrl,
        tags = tags,
    )
    // Themed padding insets every foreground element, while the background image above fills the
    // whole card.
    Box(Modifier.fillMaxSize().themedPadding(), propagateMinConstraints = false, contentAlignment = Alignment.TopStart) {
        // A button text or dialog on its own does not show the entry.
        if (model.moreInfoHeadline != null && model.moreInfoText != null) {
            InfoPage(
                Modifier.align(Alignment.TopEnd),
                "moreInfo",
                model.moreInfoButtonText ?: stringResource(R.string.more_info),
                DialogLayer.Layer4,
                InfoPageContentType.SettingsInfoPage,
                title = model.moreInfoHeadline,
                description = model.moreInfoText,
                specialDialog = model.moreInfoDialog,
            )
        }
        model.imageUrl?.let {
            // Sizes are written halved: 864.dp / 2 gives 432 dp wide, and 963.dp / 2 gives 481.5
            // dp tall.
            TVImage(
                Modifier
                    .align(Alignment.CenterEnd)
                    .size(864.dp / 2, 963.dp / 2),
                it,
            )
        }
        // The column is 411 dp wide and takes the full height minus 50 dp top and 89 dp bottom
        // padding, and its content is centred vertically in that space.
        Column(
            modifier = Modifier
                .align(Alignment.TopStart)
                .width(822.dp / 2)
                .fillMaxHeight()
                .padding(top = 100.dp / 2, bottom = 178.dp / 2),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            Assets.AppLogo()
            // The headline is always upper-cased, and its style merges the ambient text style with
            // the theme's headline style.
            StringText(
                text = model.headline.uppercase(),
                modifier = Modifier.padding(top = 20.dp / 2, bottom = 10.dp / 2),
                style = LocalTextStyle.current.merge(AppTheme.typography.headline),
            )
            AnnotatedText(
                model.text,
                style = LocalTextStyle.current.merge(AppTheme.typography.body),
            )
            // The 50 dp gap appears only when there is extra content below the body text.
            if (content != null) {
                Spacer(Modifier.height(100.dp / 2))
                content()
            }
        }
    }
}
