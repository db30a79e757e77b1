/*
 * Renders a centered overlay dialog from a DialogProps model. An optional info-page entry is
 * pinned to the top-right corner. A fixed-width constraint layout places the title on top, with
 * the body column below it on the left and the button column on the right. The model supplies the
 * title text and two lambdas that fill the body and button columns inside their column scopes, and
 * the buttons lambda also receives props.message. dialogStyleMap turns formatting markers in the
 * info description into span styles.
 */
package app.overlay

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.dialog.DialogProps
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import androidx.compose.foundation.layout.Arrangement
import app.navigation.layer.LayerScope
import app.R
import bbcode.FormattedText
import bbcode.appendRegular
import de.meldalio.android.compose.infoarea.InfoPageContentType
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.android.compose.ui.text.FormattedStringStyles
import de.meldalio.android.testing.TestTags
import infopage.InfoPage as InfoPageScreen
import testing.applyTestTag
import tv.theme.AppTheme

@Composable
fun InfoOverlayDialog(screen: Screen, props: DialogProps<OverlayDialogCenteredGenericModel>) {
    LayerScope.Container("TOverlayDialog") {
        // The ambient text style is read once so the title can merge the theme title typography on
        // top of it.
        var bodyTextStyle = LocalTextStyle.current

        Box(modifier = Modifier
            .semantics { applyTestTag(TestTags.OVERLAY_DIALOG_IDENTIFIER) }
            .fillMaxWidth()
        ) {
            val infoPageData = props.model.infoPageData
            if (infoPageData != null) {
                // the info button is only offered when there is a title to show
                if (infoPageData.infoPageTitle.trim().isNotEmpty()) {
                    // A whitespace-only title counts as empty and hides this entry. The
                    // description uses the preformatted infoPageDescriptionFS when present.
                    // Otherwise the plain infoPageDescription is wrapped as regular formatted
                    // text, so both paths are styled through the same dialogStyleMap.
                    InfoPageScreen(
                        Modifier
                            .padding(top = AppTheme.dimens.verticalSpacing, end = AppTheme.dimens.horizontalSpacing)
                            .align(Alignment.TopEnd),
                        "infoComponent",
                        stringResource(R.string.overlay_dialog_info),
                        DialogLayer.Layer4,
                        InfoPageContentType.SettingsInfoPage,
                        title = infoPageData.infoPageTitle,
                        description = infoPageData.infoPageDescriptionFS?.annotatedStringOf(*dialogStyleMap())
                            ?: FormattedText.Builder().appendRegular(infoPageData.infoPageDescription)
                                .toFormattedString().annotatedStringOf(*dialogStyleMap())
                    )
                }
            }

            // The width is fixed at 712.5dp (1425 / 2). The layout is centered in the Box
            // independently of the info entry, which sits in the same Box and is drawn before it.
            ConstraintLayout(modifier = Modifier
                .width(1425.dp / 2)
                .align(Alignment.Center)
            ) {
                val (txtTitle, txtBody, btns) = createRefs()

                StringText(
                    modifier = Modifier.constrainAs(txtTitle) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        // Ending at btns.start with fillToConstraints gives the title only the
                        // space left of the button column. With softWrap off, lines break only at
                        // explicit newlines, so at most two such lines show and longer lines end
                        // in an ellipsis.
                        end.linkTo(btns.start)
                        width = Dimension.fillToConstraints
                    }.padding(bottom = 36.dp / 2).semantics { applyTestTag(TestTags.OVERLAY_DIALOG_TITLE) },
                    text = props.model.title,
                    color = AppTheme.colors.text,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 2,
                    style = bodyTextStyle.merge(AppTheme.typography.title),
                )

                // text body
                Column(modifier = Modifier.constrainAs(txtBody) {
                    // The body starts below the title and shares the title's horizontal bounds.
                    top.linkTo(txtTitle.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(btns.start)
                    width = Dimension.fillToConstraints
                }) {
                    props.model.content(this)
                }

                Column(
                    verticalArrangement = Arrangement.spacedBy(24.dp / 2),
                    modifier = Modifier.constrainAs(btns) {
                        // The buttons start at the same vertical position as the body,
                        // right-aligned to the parent. IntrinsicSize.Max sizes the column to its
                        // widest child, and the 30dp start padding keeps it apart from the body.
                        top.linkTo(txtTitle.bottom)
                        end.linkTo(parent.end)
                    }.padding(start = 60.dp / 2).width(IntrinsicSize.Max),
                ) {
                    props.model.buttons(this, props.message)
                }
            } // ConstraintLayout
        } // Box
    }
}

/**
 * Each call builds a new array, which callers spread into annotatedStringOf. Each of the four
 * markers maps to one span style, so underline and strike-through stay separate decorations.
 */
fun dialogStyleMap(): Array<Pair<FormattedStringStyles, SpanStyle>> = arrayOf(
    FormattedStringStyles.Bold to SpanStyle(fontWeight = FontWeight.Bold),
    FormattedStringStyles.Italic to SpanStyle(fontStyle = FontStyle.Italic),
    FormattedStringStyles.StrikeThrough to SpanStyle(textDecoration = TextDecoration.LineThrough),
    FormattedStringStyles.Underline to SpanStyle(textDecoration = TextDecoration.Underline)
)
