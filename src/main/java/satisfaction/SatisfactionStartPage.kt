/*
 * Renders the first step of a customer satisfaction wizard. It shows a headline, a description, a
 * five-option radio group, a next button and, when allowed, a skip button. Content reads the
 * shared wizard model from props and wraps the screen in page-lifecycle and monitoring layouts
 * tagged with page attributes. Picking an option stores its index in the model, enables next and
 * moves focus to it. Next starts the reasons page. Skip raises a persisted skip counter and sends
 * an abort message through props.message. When the model is marked as coming from a stage, the
 * radio group is locked and next is enabled and autofocused from the start.
 */
package satisfaction

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.button.StyleCatalog as AppButton
import app.ui.button.TaggedButton as PromotionButton
import app.ui.button.fillWidthStyle as promotionButtonStyle
import app.coroutines.launchOnBackground
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.tv.wizards.satisfaction.SatisfactionReasonsPageIntent
import de.meldalio.app.tv.wizards.satisfaction.SatisfactionStartPageIntent
import de.meldalio.systemmonitoring.PageLayerTypes
import de.meldalio.systemmonitoring.PageTypes
import app.dialog.AbortMessage
import app.dialog.DialogProps
import app.navigation.layer.LayerScope as NavigationRoot
import app.navigation.layer.requestFocus
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.annotation.identifier.GlobalClassIDs
import kotlinx.coroutines.delay
import app.monitoring.context.BaseAttribute as Bookmarks
import valraren.ValraRenScreen
import app.channel.ui.RadioGroup
import app.channel.ui.RadioOptionItem
import app.navigation.ResourceIds
import compose.router.RouteScope
import settings.LocalSettingsStore
import app.keyboard.buttonSpacing
import app.keyboard.Spacings.medium as contentSpacing
import tv.theme.AppTheme
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText as Text

interface SatisfactionStartPage {

    companion object {
        /**
         * Draws the start page for one route instance; ctx supplies the location id and history,
         * and props supplies the shared model and the message channel.
         */
        @Composable
        internal fun Content(ctx: RouteScope<MainRouterIntent, SatisfactionStartPageIntent>, props: DialogProps<SatisfactionWizardModel>) {
            // Resolved once and used twice, as the monitoring chapter attribute and as the visible
            // headline.
            val stepTitle = stringResource(ResourceIds.satisfaction_start_title)
            ValraRenScreen.PageLifecycle(GlobalClassIDs.SatisfactionStartPage) {
                ValraRenScreen.ValraRenLayout(
                        attributes = listOf(
                            Bookmarks.Page("Step1"),
                            Bookmarks.PageChapter1("Customer Satisfaction Survey"),
                            Bookmarks.PageChapter2(stepTitle),
                            Bookmarks.PageLayerType(PageLayerTypes.SetupContextLayer),
                            Bookmarks.PageType(PageTypes.RadioButtonsModule)
                        )
                ) {
                val settingsStore = LocalSettingsStore.current
                // Starts as true when the model already holds a selection, so a page shown again
                // keeps next enabled without a new pick; remember keeps the flag across
                // recompositions.
                val next = remember { mutableStateOf(props.model.selectedOption.value != null) }
                // Read once on first composition, so later updates to the store do not change this
                // value while the page stays composed.
                val skipCount = remember { settingsStore.current().satisfactionQuerySkippedTimes }
                // Appending the location id gives each route instance its own container key; the
                // focus request for "next" below is made through this container.
                NavigationRoot.Container("SatisfactionStartPage__" + ctx.location.id) {
                    // Example: maxAllowedSkips 3, skipCount 3 and not from a stage passes false as
                    // the second argument and true as the third; from a stage, both booleans
                    // resolve so that the second is true and the third is false.
                    SatisfactionWizardBack(
                        ctx.history,
                        props.model.isFromStage || skipCount < props.model.maxAllowedSkips,
                        !props.model.isFromStage,
                        props.message
                    )
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(),
                    ) {
                        // 248.dp / 2 gives 124dp of padding on each side, and the column is pinned
                        // to the start edge of the full-width box.
                        Column(
                            modifier = Modifier
                                .fillMaxHeight()
                                .padding(horizontal = 248.dp / 2)
                                .align(Alignment.CenterStart),
                            verticalArrangement = contentSpacing
                        ) {
                            Text(
                                stepTitle,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 3,
                                style = LocalTextStyle.current.merge(AppTheme.typography.headline)
                            )
                            // The description is capped at 1081.dp / 2, which is 540.5dp wide, and
                            // cut off with an ellipsis after three lines.
                            Text(
                                stringResource(ResourceIds.satisfaction_start_description),
                                Modifier.width(1081.dp / 2),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 3
                            )
                            Row {
                                // The weight lets the radio group take all the row width left
                                // after the button column. Its selection is read from and written
                                // to props.model.selectedOption, so it survives leaving and
                                // re-entering the page.
                                RadioGroup(
                                    Modifier.weight(1f),
                                    "options",
                                    options = listOf(
                                        RadioOptionItem("option1", stringResource(ResourceIds.satisfaction_start_option1)),
                                        RadioOptionItem("option2", stringResource(ResourceIds.satisfaction_start_option2)),
                                        RadioOptionItem("option3", stringResource(ResourceIds.satisfaction_start_option3)),
                                        RadioOptionItem("option4", stringResource(ResourceIds.satisfaction_start_option4)),
                                        RadioOptionItem("option5", stringResource(ResourceIds.satisfaction_start_option5)),
                                    ),
                                    selectedIndex = props.model.selectedOption.value,
                                    onSelected = { index, _ ->
                                        props.model.selectedOption.value = index
                                        // Moves the focus to the next button shortly after an option was picked
                                        launchOnBackground {
                                            // Next is enabled before the 100ms pause, so
                                            // composition can apply the enabled state before focus
                                            // moves to the button keyed "next".
                                            next.value = true
                                            delay(100)
                                            this@Container.requestFocus("next")
                                        }
                                    },
                                    enabled = !props.model.isFromStage
                                )
                                // IntrinsicSize.Max sizes the column to its widest child, so next
                                // and skip share one width.
                                Column(
                                    modifier = Modifier.width(IntrinsicSize.Max),
                                    verticalArrangement = buttonSpacing
                                ) {
                                    // Wraps only the next button in a monitoring layout carrying
                                    // an empty ClickSelectedInfo attribute.
                                    ValraRenScreen.ValraRenLayout(listOf(Bookmarks.ClickSelectedInfo(emptyList()))) {
                                        // Disabled only when the page is not from a stage and no
                                        // option has been picked yet; from a stage, it is always
                                        // enabled and takes focus on entry.
                                        AppButton.PromotionButton(
                                            Modifier.padding(start = 60.dp / 2),
                                            "next",
                                            stringResource(ResourceIds.satisfaction_start_next),
                                            style = promotionButtonStyle,
                                            autofocus = props.model.isFromStage,
                                            disabled = !props.model.isFromStage && !next.value,
                                            onClick = {
                                                ctx.history.startIntentAsync(SatisfactionReasonsPageIntent())
                                            }
                                        )
                                    }
                                    // Skip appears only while the remembered count is below the
                                    // limit and the page is not from a stage; with a limit of 3,
                                    // counts 0 to 2 show it and 3 hides it.
                                    if (skipCount < props.model.maxAllowedSkips && !props.model.isFromStage) {
                                        AppButton.PromotionButton(
                                            Modifier.padding(start = 60.dp / 2),
                                            "skip",
                                            stringResource(ResourceIds.satisfaction_start_skip),
                                            style = promotionButtonStyle,
                                            onClick = {
                                                settingsStore.update {
                                                    // The store keeps the count across sessions; after
                                                    // this update is issued, the "skip" AbortMessage is
                                                    // sent on props.message.
                                                    it.copy(satisfactionQuerySkippedTimes = it.satisfactionQuerySkippedTimes + 1)
                                                }
                                                props.message.onNext(AbortMessage("skip"))
                                            }
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                }
            }
        }
    }
}
