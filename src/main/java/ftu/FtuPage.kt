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
import button.TaggedButton
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.android.compose.ui.text.FormattedStringStyles
import de.meldalio.android.testing.TestTags
import de.meldalio.annotation.identifier.GlobalClassIDs
import dialog.createDialogService
import app.navigation.layer.FocusComponent
import app.navigation.layer.KeyFilter
import focus.KeyHandler
import focus.LocalFocusNavigator
import bbcode.FormattedText
import formatting.bbCode
import app.overlay.InformativeOverlay
import app.overlay.OverlayModel
import overlay.Render
import page.Page
import resources.R
import signals.rememberUpdateSignal
import spacing.buttonRowArrangement
import tv.theme.AppTheme
import widgets.LocalTextStyle
import widgets.StringText
import app.lane.TVImage
import widgets.screenPadding
import java.util.Locale

/**
 * Maps each FormattedStringStyles tag to the SpanStyle it is rendered with. Tags missing from this
 * list get no styling.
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
    val updates = rememberUpdateSignal()
    // Starts as true, so the next button stays disabled until the children set this state to
    // false. The same state object is passed to children below.
    val disableNextButton = remember { mutableStateOf(true) }

    Box(modifier = Modifier.fillMaxSize()) {
        TVImage(
            modifier = Modifier.fillMaxWidth().align(Alignment.TopStart),
            url = item.imageUrl ?: AppTheme.images.defaultBackground
        )
        FocusComponent.Container(id = focusId) {
            Column(modifier = focusElement(Modifier.fillMaxSize().screenPadding())) {
                StringText(
                    text = item.title.uppercase(Locale.ROOT),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalTextStyle.current.merge(AppTheme.typography.headline))
                StringText(
                    text = item.description,
                    modifier = Modifier
                        .padding(top = 46.dp / 2)
                        .widthIn(max = 1368.dp / 2),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalTextStyle.current.merge(AppTheme.typography.body))
            }
            Box(
                modifier = Modifier
                    .padding(start = AppTheme.dimens.screenPaddingStart, top = 274.dp / 2)
                    .widthIn(max = contentMaxWidth)
                    .heightIn(max = contentMaxHeight)
            ) {
                children(item, disableNextButton)
            }
            // Initial focus goes to this button row only when the back button should be focused.
            // Otherwise it stays with the outer container.
            FocusComponent.Container(id = "buttons", requestInitialFocus = focusBackButton) {
                Row(
                    modifier = focusElement(Modifier)
                        .align(Alignment.BottomStart)
                        .padding(
                            start = AppTheme.dimens.screenPaddingStart,
                            bottom = AppTheme.dimens.screenPaddingBottom),
                    horizontalArrangement = buttonRowArrangement
                ) {
                    // Runs once, on first composition, so focus moves to "back" only on entry and
                    // not on every recomposition. Nothing needs undoing, hence the empty
                    // onDispose.
                    DisposableEffect(Unit) {
                        if (focusBackButton) {
                            requestFocus("back")
                        }
                        onDispose { }
                    }
                    val infoText = item.infoText
                    if (infoText != null) {
                        val navigator = LocalFocusNavigator.current
                        val pageInfoDialogAction: () -> Unit = {
                            createDialogService(navigator, DialogLayer.Layer4)
                                .show(
                                    {
                                        // Tracked as its own dialog page, with the page view
                                        // recorded under the item's trackingName.
                                        Page.PageLifecycle(GlobalClassIDs.FTUWizardPageInfoDialog, isDialog = true) {
                                            Page.TrackPageView(item.trackingName)
                                            InformativeOverlay.Render(it)
                                        }
                                    },
                                    OverlayModel(
                                        item.description,
                                        FormattedText.Builder().bbCode(infoText).build().toAnnotatedString(*textStyles)))
                                .takeUntil(updates)
                                .subscribe()
                        }
                        // Returning true consumes the INFO key so it is not handled further. The
                        // handler exists only when infoText is non-null, like the info button.
                        FocusComponent.KeyHandler(KeyFilter(KeyCodeConfig.INFO_KEY)) {
                            pageInfoDialogAction()
                            true
                        }
                        ButtonComponents.TaggedButton(
                            modifier = Modifier.size(84.dp / 2),
                            id = "info",
                            icon = R.drawable.ic_info,
                            isDefault = false,
                            tags = TestTags.FTU_INFO_BUTTON,
                            onClick = pageInfoDialogAction)
                    }
                    if (item.backButtonText != null) {
                        ButtonComponents.TaggedButton(
                            id = "back",
                            text = item.backButtonText,
                            isDefault = focusBackButton,
                            tags = TestTags.FTU_BACK_BUTTON,
                            onClick = item.backButtonClick)
                    }
                    Page.Attributes(listOf(BaseAttribute.ListAttribute(emptyList()))) {
                        ButtonComponents.TaggedButton(
                            id = "next",
                            text = item.nextButtonText,
                            isDefault = !focusBackButton,
                            enabled = !disableNextButton.value,
                            tags = TestTags.FTU_NEXT_BUTTON,
                            onClick = item.nextButtonClick
                        )
                    }
                }
            }
        }
    }
}
