/*
 * Draws the closing page of the satisfaction survey as an overlay dialog and records when that
 * page was reached. render wraps everything in a page lifecycle keyed by the SatisfactionEndPage
 * class ID and sends a fixed set of tagging attributes. On first composition it stamps the current
 * time into the settings store. The confirm button and the back key both end the dialog by sending
 * the same confirm message through props.message. When the model holds QR code entries, each one
 * is drawn below the body text as an image with an optional caption.
 */
package satisfaction

import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.R
import app.dialog.ConfirmMessage as DialogCloseMessage
import app.dialog.DialogProps
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.lane.TVImage
import app.monitoring.context.BaseAttribute
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import app.overlay.InfoOverlayDialog
import valraren.ClicklessEventTrigger
import app.overlay.OverlayDialogCenteredGenericModel
import app.overlay.Screen
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import app.ui.button.fillWidthStyle
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.systemmonitoring.PageLayerTypes
import de.meldalio.systemmonitoring.PageTypes
import valraren.ValraRenScreen
import valraren.UITaggingData
import settings.LocalSettingsStore as LocalStorageHolder
import tv.theme.AppTheme
import androidx.compose.ui.res.stringResource
import java.util.Date

interface SurveyPageScreen {
    /**
     * The companion holds render, so callers use SurveyPageScreen.render(...) without an instance,
     * and the classID extension is defined on this companion.
     */
    companion object SurveyPageBody {
        @Composable
        fun render(props: DialogProps<SatisfactionWizardModel>) {
            // Read once and reused as both a tagging chapter and the dialog title, so the two
            // always match.
            val title = stringResource(R.string.satisfaction_wizard_survey_end_title)
            ValraRenScreen.PageLifecycle(
                classId = classID,
                content = {
                    ValraRenScreen.ClicklessEventTrigger {
                        // All tagging values are literals except the second chapter, which follows
                        // the localized title.
                        UITaggingData(
                            listOf(
                                BaseAttribute.Page("Step3"),
                                BaseAttribute.PageChapter1("Customer Satisfaction Survey"),
                                BaseAttribute.PageChapter2(title),
                                BaseAttribute.PageLayerType(PageLayerTypes.SetupContextLayer),
                                BaseAttribute.PageType(PageTypes.ButtonsModule)
                            )
                        )
                    }
                    val settings = LocalStorageHolder.current
                    // Remember when the survey end page was reached.
                    DisposableEffect(Unit) {
                        // Keyed on Unit, this runs once each time the page enters composition and
                        // not on recompositions, so leaving and re-entering writes a new time.
                        settings.update {
                            // copy keeps every other stored setting and replaces only the finish
                            // date with the current time.
                            it.copy(satisfactionQueryFinishedDate = Date())
                        }
                        // Nothing is undone on leaving, so the stored date remains after the page
                        // closes.
                        onDispose { }
                    }

                    InfoOverlayDialog(Screen.DEFAULT, DialogProps(OverlayDialogCenteredGenericModel(
                        title = title,
                        buttons = { _, _ ->
                            StyleCatalog.TaggedButton(
                                tag = "confirm",
                                text = stringResource(R.string.dvbt_wizard_tuning_inFocusCont),
                                style = fillWidthStyle,
                                onClick = { props.message.onNext(DialogCloseMessage("confirm")) })
                        },
                        content = { _ ->
                            LayerScope.Key(
                                filter = KeyFilter(KeyCodeConfig.BACK_KEY)
                            ) {
                                // Back sends the same "confirm" message as the button, so the
                                // caller cannot tell the two exits apart.
                                props.message.onNext(
                                    DialogCloseMessage(
                                        "confirm"
                                    )
                                )
                                true
                            }
                            StringText(text = stringResource(R.string.satisfaction_wizard_survey_end_text), overflow = TextOverflow.Ellipsis)
                            if (props.model.qrCodeUrls.isNotEmpty()) {
                                // With an empty list, no row is emitted and only the body text
                                // shows.
                                Row(
                                    modifier = Modifier
                                        .padding(top = 48.dp / 2f)
                                        .fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceEvenly,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    // Each entry splits into an image URL and a caption, and each
                                    // column is 250.dp / 2f = 125 dp wide, spread evenly across
                                    // the row.
                                    props.model.qrCodeUrls.forEach { (url, label) ->
                                        Column(
                                            modifier = Modifier.width(250.dp / 2f),
                                            verticalArrangement = Arrangement.Top,
                                            horizontalAlignment = Alignment.Start
                                        ) {
                                            // The image is a 125 dp square, the full width of its
                                            // column.
                                            TVImage(
                                                Modifier.size(250.dp / 2f),
                                                url = url
                                            )
                                            // Blank captions, including whitespace-only ones, are
                                            // dropped, so no text is added under the image.
                                            if (!label.isBlank()) {
                                                // The caption sits centered 12.dp / 2f = 6 dp below
                                                // the image, merges the theme label style over the
                                                // current text style, and is cut to two lines with
                                                // an ellipsis.
                                                StringText(
                                                    label, Modifier.padding(top = 12.dp / 2f)
                                                        .align(Alignment.CenterHorizontally),
                                                    style = LocalTextStyle.current.merge(
                                                        AppTheme.typography.label
                                                    ),
                                                    overflow = TextOverflow.Ellipsis,
                                                    textAlign = TextAlign.Center,
                                                    maxLines = 2
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    )))
                }
            )
        }
    }
}
