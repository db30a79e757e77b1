/*
 * Renders the purchase success layer: a back control, a title and message picked by the model's
 * buy flag, and a column of action buttons. Each button reports its choice by pushing a
 * DialogAction with a fixed string ("play", "details" or "myMovies") onto props.message, so
 * whatever consumes that stream decides what happens next. The two optional buttons appear only
 * when their string resources are non-blank, which lets the resources switch them off.
 */
package app.purchase

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.ui.button.StyleCatalog as AppButton
import app.ui.button.TaggedButton as TextButton
import app.ui.button.fixedWidthStyle as defaultButtonStyle
import app.dialog.DialogMessage as DialogAction
import app.dialog.DialogProps
import app.navigation.layer.LayerScope as Layer
import app.keyboard.buttonSpacing as verticalButtonArrangement
import androidx.compose.material3.Text as AppText
import app.lane.TextComposables.LocalTextStyle as LocalAppTextStyle
import tv.theme.AppTheme
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.testing.TestTags
import de.meldalio.app.tv.wizards.purchase.PurchaseSuccessPageIntent

interface PurchaseSuccessPage {
    companion object {
        @Composable
        internal fun Content(
            ctx: RouteScope<MainRouterIntent, PurchaseSuccessPageIntent>,
            props: DialogProps<PurchaseWizardModel>
        ) {
            // The layer id joins the page tag and the route location id. For example, location id
            // "abc" gives "PurchaseSuccessPage__abc", so the id differs per route location.
            Layer.Container(
                id = "${getTag()}__${ctx.location.id}",
            ) {
                PurchaseWizardBack(ctx.history, props, true)

                Box(
                    modifier = containerModifier(Modifier.fillMaxWidth()
                        .padding(start = 249.dp / 2f))
                ) {
                    // Aligned BottomStart with a bottom padding of 626.dp / 2f (313.dp), the
                    // title's last line stays at a fixed height, and extra lines, up to maxLines =
                    // 3, grow upward. Its style is the local text style with AppTheme's title
                    // typography merged over it, so title values win wherever both set one.
                    AppText(
                        text = stringResource(
                            if (props.model.buy) {
                                R.string.purchase_success_title_buy
                            } else {
                                R.string.purchase_success_title
                            }
                        ),
                        modifier = Modifier.padding(bottom = 626.dp / 2f)
                            .width(1081.dp / 2f)
                            .align(Alignment.BottomStart),
                        maxLines = 3,
                        style = LocalAppTextStyle.current.merge(AppTheme.typography.title),
                    )

                    // The message formats props.model.itemTitle into the chosen string resource.
                    // It is anchored TopStart at 494.dp / 2f (247.dp), so longer text grows
                    // downward.
                    AppText(
                        text = stringResource(
                            if (props.model.buy) {
                                R.string.purchase_success_message_buy
                            } else {
                                R.string.purchase_success_message
                            },
                            props.model.itemTitle
                        ),
                        modifier = Modifier.padding(top = 494.dp / 2f)
                            .width(1081.dp / 2f)
                            .align(Alignment.TopStart),
                    )

                    // The column starts at the same 247.dp top offset as the message, so the two
                    // line up. IntrinsicSize.Max sizes the column to its widest button, capped by
                    // widthIn at 175.dp.
                    Column(
                        modifier = Modifier.padding(top = 494.dp / 2f, end = 246.dp / 2f)
                            .align(Alignment.TopEnd)
                            .widthIn(max = 350.dp / 2f)
                            .width(IntrinsicSize.Max),
                        verticalArrangement = verticalButtonArrangement,
                    ) {
                        // This button is always shown, unlike the two below. A click only emits
                        // DialogAction("play") and leaves the handling to the message stream's
                        // consumer.
                        AppButton.TextButton(
                            tag = "play",
                            text = stringResource(R.string.purchase_success_play),
                            style = defaultButtonStyle,
                            testTag = TestTags.PURCHASE_PLAY_BUTTON,
                            onClick = {
                                props.message.onNext(DialogAction("play"))
                            },
                        )

                        // Optional buttons are only shown when their label is not blank.
                        stringResource(R.string.purchase_success_details).takeUnless { it.isBlank() }?.let {
                            // "it" is the non-blank label from takeUnless, reused as the button
                            // text. Clicks emit DialogAction("details").
                            AppButton.TextButton(
                                tag = "details",
                                text = it,
                                icon = null,
                                style = defaultButtonStyle,
                                testTag = TestTags.PURCHASE_PLAY_LATER_BUTTON,
                                onClick = {
                                    props.message.onNext(DialogAction("details"))
                                },
                            )
                        }

                        // This uses the same blank check with its own resource. Clicks emit
                        // DialogAction("myMovies").
                        stringResource(R.string.purchase_success_my_movies).takeUnless { it.isBlank() }?.let {
                            AppButton.TextButton(
                                tag = "myMovies",
                                text = it,
                                icon = null,
                                style = defaultButtonStyle,
                                onClick = {
                                    props.message.onNext(DialogAction("myMovies"))
                                },
                            )
                        }
                    }
                }
            }
        }
    }
}
