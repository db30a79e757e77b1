/*
 * Renders one onboarding wizard page as a full-screen composable. It draws a background image, an
 * uppercase headline, one line of body text, a content slot supplied by the caller, and a bottom
 * row of info, back and next buttons. The caller's content receives the page item and a mutable
 * flag that controls whether the next button is disabled; the flag starts out true. Optional info
 * text is parsed from BBCode with the shared style mappings and shown in a dialog, which opens
 * from either the info button or the info key. Initial focus goes to the next button unless the
 * caller asks for the back button.
 */
package ftu

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.monitoring.context.BaseAttribute
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.android.compose.ui.text.FormattedStringStyles
import de.meldalio.android.testing.TestTags
import de.meldalio.annotation.identifier.GlobalClassIDs
import app.dialog.createDialogService
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import app.navigation.layer.LocalRootComponent
import bbcode.FormattedText
import bbcode.appendBBCode
import app.overlay.InformativeOverlay
import app.overlay.OverlayModel
import app.overlay.Screen
import app.R
import app.compose.runtime.signalFlow as rememberUpdateSignal
import app.keyboard.getSmall as buttonRowArrangement
import valraren.ValraRenScreen
import tv.theme.AppTheme
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.lane.TVImage
import app.lane.themedPadding
import java.util.Locale

/**
 * Pairs each formatted-string style tag with the Compose span style it maps to. The array is
 * spread into buildWithMappings when the info text is turned into styled text for the dialog.
 */
val textStyles = arrayOf(
    FormattedStringStyles.Bold to SpanStyle(fontWeight = FontWeight.Bold),
    FormattedStringStyles.Italic to SpanStyle(fontStyle = FontStyle.Italic),
    FormattedStringStyles.StrikeThrough to SpanStyle(textDecoration = TextDecoration.LineThrough),
    FormattedStringStyles.Underline to SpanStyle(textDecoration = TextDecoration.Underline))

/**
 * When [focusBackButton] is set, the back button takes the initial focus instead of the next button.
 */
@Composable
fun OnboardingItems.Dimens.content(
    focusId: String,
    item: OnboardingItems.MultiActionPageItem,
    focusBackButton: Boolean = false,
    children: @Composable BoxScope.(OnboardingItems.MultiActionPageItem, MutableState<Boolean>) -> Unit,
) {
    // Passed to takeUntil below, so any info dialog subscription opened from this page ends once
    // this signal emits.
    val updates = rememberUpdateSignal()
    // Starts as true, so the next button stays disabled until the children set it to false. The
    // same state object is handed to the children and read by the next button, so a change made by
    // the content recomposes the button.
    val disableNextButton = remember { mutableStateOf(true) }

    Box(modifier = Modifier.fillMaxSize()) {
        // Falls back to the theme's default background when the item has no image of its own.
        TVImage(
            modifier = Modifier.fillMaxWidth().align(Alignment.TopStart),
            url = item.backgroundImage ?: AppTheme.tvBackgrounds.A_Background_Default
        )
        // Focus container named by focusId, which wraps both the text column and the inner buttons
        // container.
        LayerScope.Container(id = focusId) {
            Column(modifier = Modifier.fillMaxSize().themedPadding().applyFocusModifier()) {
                // Uppercasing with Locale.ROOT keeps the result independent of the device locale.
                // The headline is cut to a single line with an ellipsis.
                StringText(
                    text = item.pageHeadline.uppercase(Locale.ROOT),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalTextStyle.current.merge(AppTheme.typography.headline))
                // A null text renders as an empty line. The halved values work out to 23.dp of top
                // padding and a maximum width of 684.dp, and longer text is ellipsized after one
                // line.
                StringText(
                    text = item.text.orEmpty(),
                    modifier = Modifier
                        .padding(top = 46.dp / 2)
                        .widthIn(max = 1368.dp / 2),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalTextStyle.current.merge(AppTheme.typography.body))
            }
            // Content slot placed 137.dp from the top, with the receiver's horizontalPadding and
            // verticalPadding used as its maximum width and height.
            Box(
                modifier = Modifier
                    .padding(start = AppTheme.padding.start, top = 274.dp / 2)
                    .widthIn(max = horizontalPadding)
                    .heightIn(max = verticalPadding)
            ) {
                children(item, disableNextButton)
            }
            // Inner container for the button row. It is marked focused only when focusBackButton
            // is set.
            LayerScope.Container(id = "buttons", focused = focusBackButton) {
                Row(
                    modifier = Modifier.applyFocusModifier()
                        .align(Alignment.BottomStart)
                        .padding(
                            start = AppTheme.padding.start,
                            bottom = AppTheme.padding.bottom),
                    horizontalArrangement = buttonRowArrangement()
                ) {
                    // Keyed on Unit, so it runs once when the row enters composition and moves
                    // focus to the button tagged "back" if requested. Nothing is acquired, so the
                    // dispose block is empty.
                    DisposableEffect(Unit) {
                        if (focusBackButton) {
                            focus("back")
                        }
                        onDispose { }
                    }
                    val infoText = item.infoText
                    // Both the info button and the info key handler exist only when the item has
                    // info text.
                    if (infoText != null) {
                        val navigator = LocalRootComponent.current
                        // Each call shows a dialog on Layer4 with the page headline as title and
                        // the BBCode info text rendered through textStyles. The dialog's lifetime
                        // is bounded by the updates signal.
                        val pageInfoDialogAction: () -> Unit = {
                            navigator.createDialogService(DialogLayer.Layer4)
                                .show(
                                    {
                                        ValraRenScreen.PageLifecycle(GlobalClassIDs.FTUWizardPageInfoDialog) {
                                            InformativeOverlay(Screen, it)
                                        }
                                    },
                                    OverlayModel(
                                        item.pageHeadline,
                                        FormattedText.Builder().apply { appendBBCode(infoText) }.buildWithMappings(*textStyles)))
                                .takeUntil(updates)
                                .subscribe()
                        }
                        // Returning true marks the info key as handled after the dialog is opened.
                        LayerScope.Key(KeyFilter(KeyCodeConfig.INFO_KEY)) {
                            pageInfoDialogAction()
                            true
                        }
                        // Icon-only square button of 42.dp with empty text. It never takes
                        // autofocus, so it does not compete with back or next for initial focus.
                        ButtonComponents.TaggedButton(
                            modifier = Modifier.size(84.dp / 2),
                            tag = "info",
                            text = "",
                            icon = R.drawable.ic_info,
                            autofocus = false,
                            testTag = TestTags.FTU_INFO_BUTTON,
                            onClick = pageInfoDialogAction)
                    }
                    // The back button appears only when the item supplies its label.
                    if (item.backButtonText != null) {
                        ButtonComponents.TaggedButton(
                            tag = "back",
                            text = item.backButtonText,
                            autofocus = focusBackButton,
                            testTag = TestTags.FTU_BACK_BUTTON,
                            onClick = item.backButtonClick)
                    }
                    // Wraps the next button in a layout carrying a ClickSelectedInfo attribute
                    // with an empty list.
                    ValraRenScreen.ValraRenLayout(listOf(BaseAttribute.ClickSelectedInfo(emptyList()))) {
                        // Autofocus is the inverse of focusBackButton, so only one of back or next
                        // asks for initial focus. The disabled state follows the flag shared with
                        // the children.
                        ButtonComponents.TaggedButton(
                            tag = "next",
                            text = item.nextButtonText,
                            autofocus = !focusBackButton,
                            disabled = disableNextButton.value,
                            testTag = TestTags.FTU_NEXT_BUTTON,
                            onClick = item.nextButtonClick
                        )
                    }
                }
            }
        }
    }
}
