/*
 * Draws a TV login screen where the user can either scan a QR code or type a displayed code on
 * another device, and forwards the user's choices to the hosting dialog. LoginCodeScreen adapts
 * the dialog props. It passes the model, a refresh callback and the bottom buttons to
 * T_Login_Code, and each button or callback sends one message object through props.message.
 * T_Login_Code stacks a background image, an optional more-info entry and a ConstraintLayout. That
 * layout places a title, a QR column and a code column split by a vertical "or" divider, and the
 * caller's buttons row at the bottom. The numbered steps come from a string array, where one
 * marker entry is replaced by the characters of model.code.
 */
package app.login

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.R
import app.compose.runtime.subscriptionEffect as SubscriptionEffect
import app.dialog.CancelMessage as CancelAction
import app.dialog.DialogProps
import infopage.InfoPage as InfoPageWithDescription
import app.navigation.layer.LayerScope
import app.navigation.layer.LocalRootComponent
import app.notification.NotificationModel
import app.notification.notificationService
import app.overlay.Screen
import testing.applyTestTag
import app.ui.button.Button
import app.ui.button.IconTextButton
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import app.lane.TextComposables.LocalTextStyle
import app.lane.TVImage as RemoteImage
import app.lane.TextComposables.StringText as Text
import app.lane.themedPadding as overscanPadding
import app.keyboard.Spacings
import B5.DrawSimpleSvgQrCode as QrCode
import de.meldalio.android.compose.infoarea.InfoPageContentType
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.android.testing.TestTags
import tv.theme.AppTheme

@Composable
public fun Screen.LoginCodeScreen(props: DialogProps<LoginCodeModel>) {
    LayerScope.Container("TLoginCode") {
        // The refresh lambda sends BackChannelLoginTimeout. It is called only by the "newCode"
        // button in the code row.
        T_Login_Code(
            Modifier.fillMaxSize(),
            props.model,
            { props.message.onNext(BackChannelLoginTimeout()) }
        ) {
            // These buttons are emitted into the RowScope of the bottom row, so their order here
            // is the left-to-right order on screen: cancel first, then the switch to password
            // login.
            StyleCatalog.TaggedButton(
                tag = "overlayUserAbort",
                text = stringResource(R.string.cancel),
                onClick = { props.message.onNext(CancelAction("cancel")) }
            )
            StyleCatalog.TaggedButton(
                tag = "usePasswordLogin",
                text = stringResource(R.string.login_code_password_login),
                onClick = { props.message.onNext(BackChannelLoginSwitchToPassword()) }
            )
        }
    }
}

@Composable
public fun T_Login_Code(
    modifier: Modifier = Modifier,
    model: LoginCodeModel,
    refreshCode: () -> Unit,
    buttons: @Composable RowScope.() -> Unit
) {
    // Box children draw in order, so the background image comes first and lies beneath the
    // more-info entry and the layout.
    Box(modifier) {
        RemoteImage(
            modifier = Modifier.fillMaxSize(),
            url = AppTheme.tvBackgrounds.A_Background_Login,
            alignment = Alignment.Center,
            contentScale = ContentScale.Crop
        )

        val infoTitle = model.moreInfoHeadline.value
        val infoText = model.moreInfoText.value
        val moreInfoDialog = model.moreInfoDialog.value

        // Since && binds tighter than ||, the entry is shown when both headline and text are set,
        // or when a special dialog is set on its own. For example, headline set, text null and
        // dialog null hides it.
        if (infoTitle != null && infoText != null || moreInfoDialog != null) {
            val moreInfoText = model.moreInfoButtonText.value
            // Falls back to R.string.more_info when the model gives no button text.
            InfoPageWithDescription(
                modifier = Modifier.overscanPadding().align(Alignment.TopEnd),
                id = "moreInfo",
                text = moreInfoText ?: stringResource(R.string.more_info),
                dialogLayer = DialogLayer.Layer4,
                infoPageContentType = InfoPageContentType.SettingsInfoPage,
                title = infoTitle,
                description = infoText,
                specialDialog = moreInfoDialog
            )
        }

        // Every size in this layout is written as a design value halved. For example, 24.dp / 2
        // gives 12 dp.
        ConstraintLayout(modifier = Modifier.align(Alignment.TopStart).fillMaxSize().overscanPadding()) {
            val (title, scanHeading, codeHeading, qrBox, stepsColumn, orDivider, buttonsRow) = createRefs()

            // The subtitle variant checks only headline and text. When only moreInfoDialog is set,
            // the info entry appears but the plain subtitle is used.
            Text(
                stringResource(
                    if (model.moreInfoHeadline.value != null && model.moreInfoText.value != null) R.string.login_code_subtitle_info
                    else R.string.login_code_subtitle
                ),
                modifier = Modifier.constrainAs(title) {
                    top.linkTo(parent.top, 24.dp / 2)
                    start.linkTo(parent.start)
                },
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = LocalTextStyle.current.merge(AppTheme.typography.headline5)
            )

            Row(
                modifier = Modifier.constrainAs(buttonsRow) {
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                },
                horizontalArrangement = Spacings.medium
            ) {
                buttons()
            }

            // Spans from the title's start to the divider's start with fillToConstraints, so a
            // long heading is cut with an ellipsis before it reaches the divider.
            Text(
                stringResource(R.string.login_code_scan_heading).uppercase(),
                modifier = Modifier.constrainAs(scanHeading) {
                    top.linkTo(title.bottom, 72.dp / 2)
                    start.linkTo(title.start)
                    end.linkTo(orDivider.start)
                    width = Dimension.fillToConstraints
                },
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = LocalTextStyle.current.merge(AppTheme.typography.label)
            )

            // The left edge of the right column is a fixed offset, 1049.dp / 2 = 524.5 dp from the
            // parent start, rather than being tied to the divider. stepsColumn then aligns to this
            // heading.
            Text(
                stringResource(R.string.login_code_enter_heading).uppercase(),
                modifier = Modifier.constrainAs(codeHeading) {
                    top.linkTo(title.bottom, 72.dp / 2)
                    start.linkTo(parent.start, 1049.dp / 2)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                },
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = LocalTextStyle.current.merge(AppTheme.typography.label)
            )

            // Stretches from 41 dp below the title to 14.5 dp above the buttons row, centred
            // horizontally in the parent.
            Column(
                modifier = Modifier.constrainAs(orDivider) {
                    top.linkTo(title.bottom, 82.dp / 2)
                    bottom.linkTo(buttonsRow.top, 29.dp / 2)
                    centerHorizontallyTo(parent)
                    height = Dimension.fillToConstraints
                },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The two 0.5 dp wide spacers have equal weights, so they share the height that
                // the "or" label leaves free. This keeps the label at the vertical middle of the
                // line.
                Spacer(Modifier.width(1.dp / 2).weight(0.5f, true).background(AppTheme.colors.divider))
                Text(
                    stringResource(R.string.login_code_or),
                    modifier = Modifier.padding(top = 14.dp / 2, bottom = 16.dp / 2),
                    style = LocalTextStyle.current.merge(AppTheme.typography.label)
                )
                Spacer(Modifier.width(1.dp / 2).weight(0.5f, true).background(AppTheme.colors.divider))
            }

            // Fills the area left of the divider, with a 23 dp gap before it. The QR code inside
            // has a fixed size of 212.5 dp and is pinned to the top centre, so any extra height
            // stays empty below it.
            Box(
                modifier = Modifier.constrainAs(qrBox) {
                    top.linkTo(title.bottom, 96.dp / 2)
                    bottom.linkTo(buttonsRow.top, 24.dp / 2)
                    start.linkTo(title.start, 0.dp / 2)
                    end.linkTo(orDivider.start, 46.dp / 2)
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                }
            ) {
                // The QR composable receives model.qrCodeUri itself, not its current value.
                QrCode(
                    Modifier
                        .size(425.dp / 2)
                        .align(Alignment.TopCenter)
                        .semantics {
                            applyTestTag(TestTags.LOGIN_WIZARD_QRCODE)
                            // The URI's URL form is exposed as the content description, next to
                            // the test tag.
                            contentDescription = model.qrCodeUri.value?.toURL().toString()
                        },
                    model.qrCodeUri
                )
            }

            Column(
                modifier = Modifier.constrainAs(stepsColumn) {
                    top.linkTo(codeHeading.bottom, 96.dp / 2)
                    bottom.linkTo(buttonsRow.top, 24.dp / 2)
                    start.linkTo(codeHeading.start, 0.dp / 2)
                    end.linkTo(parent.end, 0.dp / 2)
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                }
            ) {
                // Text entries are numbered in order; the "{{code}}" entry shows the login code instead.
                val loginSteps = stringArrayResource(R.array.login_code_steps)
                    .foldIndexed(emptyList<LoginStep>()) { index, steps, text ->
                        val lastNumber = steps.maxOfOrNull { it.number ?: -1 } ?: 0
                        // lastNumber is the highest number so far, where code entries count as -1,
                        // or 0 when the list is empty. Example: ["Open site", "{{code}}",
                        // "Confirm"] gives the numbers 1, null, 2 and top paddings of 0, 9 and 30
                        // dp. The first entry always gets 0 padding, even when it is the code
                        // marker.
                        steps + LoginStep(
                            if (text == "{{code}}") null else lastNumber + 1,
                            Modifier.padding(
                                top = if (index == 0) 0.dp / 2
                                else if (text == "{{code}}") 18.dp / 2
                                else 60.dp / 2
                            ),
                            if (text == "{{code}}") null else text,
                            text == "{{code}}"
                        )
                    }

                // Each step becomes one Row whose top padding comes from the step's modifier.
                for (step in loginSteps) {
                    Row(modifier = step.modifier) {
                        if (step.isCode) {
                            // The 42 dp indent equals the 30 dp number badge plus the 12 dp start
                            // padding of step text, so the code lines up with the step texts above
                            // and below.
                            Spacer(Modifier.width(84.dp / 2))
                            // Each character is followed by a weighted spacer. For an 8-character
                            // code the weights are 0.1 × 7 + 0.2 = 0.9, and the trailing 0.5
                            // spacer pushes the refresh button to the right edge. The free width
                            // is shared in those proportions.
                            model.code.value.forEachIndexed { index, char ->
                                Text(
                                    char.toString(),
                                    modifier = Modifier.align(Alignment.CenterVertically),
                                    style = LocalTextStyle.current.merge(AppTheme.typography.digit)
                                )
                                // Wider gap after the fourth character
                                Spacer(Modifier.weight(if (index == 3) 0.2f else 0.1f))
                            }
                            Spacer(Modifier.weight(0.5f))
                            // Calls refreshCode, which in LoginCodeScreen sends
                            // BackChannelLoginTimeout.
                            Button.IconTextButton(
                                modifier = Modifier.align(Alignment.CenterVertically),
                                id = "newCode",
                                icon = R.drawable.ic_refresh,
                                onClick = refreshCode
                            )
                        } else {
                            // The badge and the step text both use alignByBaseline, so the Row
                            // aligns the number and the description on one baseline instead of by
                            // their tops.
                            Box(
                                modifier = Modifier
                                    .size(60.dp / 2)
                                    .clip(CircleShape)
                                    .background(AppTheme.colors.accent)
                                    .alignByBaseline()
                            ) {
                                // The number is never null here, because the step builder leaves
                                // it null only for the code entry, and that entry takes the other
                                // branch.
                                Text(
                                    step.number.toString(),
                                    modifier = Modifier.align(Alignment.Center),
                                    color = AppTheme.colors.safeWhite,
                                    style = LocalTextStyle.current.merge(AppTheme.typography.label1)
                                )
                            }
                            // Text steps always carry their string from the builder. The ""
                            // fallback only satisfies the nullable type.
                            Text(
                                step.text ?: "",
                                modifier = Modifier.padding(start = 24.dp / 2, top = 6.dp / 2).alignByBaseline(),
                                style = LocalTextStyle.current.merge(AppTheme.typography.body)
                            )
                        }
                    }
                }
            }

            // While moreInfoVisible is true, an error notification is posted with Long.MAX_VALUE
            // as its duration argument.
            if (model.moreInfoVisible.value) {
                // The service and message are resolved here in composition, because stringResource
                // is composable and cannot be called from inside the effect lambda. The constant
                // Unit key gives the effect nothing that changes between recompositions.
                val notificationService = LocalRootComponent.current.notificationService()
                val message = stringResource(R.string.login_code_error)
                SubscriptionEffect(Unit) {
                    notificationService.observe(
                        NotificationModel(message, NotificationType.Error, Long.MAX_VALUE, true)
                    )
                }
            }
        }
    }
}

/** One line of the login steps: a numbered text, or (number and text null) the login code. */
private data class LoginStep(val number: Int?, val modifier: Modifier, val text: String?, val isCode: Boolean)
