/*
 * Draws a full-screen dialog in a root-layer container tagged "TOverlayDialogButtonBarBottom": a
 * cropped background image, then a padded ConstraintLayout that arranges the model's title,
 * content and buttons in a single horizontal band. All data comes from props. The title is read
 * through the model's mutable state, the content slot renders in a BoxScope, and the buttons
 * render in a RowScope and receive props.message, the subject they can send a DialogResult into.
 */
package app.overlay

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.dialog.DialogProps
import app.keyboard.Spacings
import app.lane.TextComposables.LocalTextStyle as LocalTVTextStyle
import app.lane.TVImage
import app.lane.TextComposables.StringText as TVText
import app.lane.themedPadding
import app.navigation.layer.LayerScope as RootLayer
import de.meldalio.android.compose.navigation.Container
import tv.theme.AppTheme

@Composable
internal fun Screen.ButtonBarDialog(props: DialogProps<OverlayDialogModel>) {
    RootLayer.Container("TOverlayDialogButtonBarBottom") {
        TVImage(
            Modifier.fillMaxSize(),
            AppTheme.tvBackgrounds.A_Background_Default,
            alignment = Alignment.Center,
            contentScale = ContentScale.Crop,
        )
        ConstraintLayout(Modifier.fillMaxSize().themedPadding()) {
            // Laid out horizontally: title | content | buttons
            val (title, content, buttons) = createRefs()
            // Title is pinned to the start edge and centred vertically. maxLines 2 with an
            // ellipsis caps its height.
            TVText(
                props.model.title.value,
                Modifier.constrainAs(title) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    width = Dimension.fillToConstraints
                },
                color = AppTheme.colors.text,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = LocalTVTextStyle.current.merge(AppTheme.typography.title),
            )

            Box(Modifier.constrainAs(content) {
                // 36.dp / 2 gives an 18 dp gap on each side, so the content sits 18 dp from the
                // title and 18 dp from the buttons.
                start.linkTo(title.end, 36.dp / 2)
                end.linkTo(buttons.start, 36.dp / 2)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                // Both dimensions fill their constraints, so the content box takes all width left
                // between title and buttons and the full parent height.
                width = Dimension.fillToConstraints
                height = Dimension.fillToConstraints
            }) { props.model.content(this) }

            Row(
                Modifier.constrainAs(buttons) {
                    // Buttons hang from the top-end corner, while title and content are centred
                    // between top and bottom.
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                }.height(IntrinsicSize.Max),
                horizontalArrangement = Spacings.small,
            ) {
                // The Row scope and the dialog's message subject are handed to the model's buttons
                // lambda.
                props.model.buttons(this, props.message)
            }
        }
    }
}
