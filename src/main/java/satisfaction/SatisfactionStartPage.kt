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
import buttons.AppButton
import buttons.PromotionButton
import buttons.promotionButtonStyle
import concurrency.launchOnBackground
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.tv.wizards.satisfaction.SatisfactionReasonsPageIntent
import de.meldalio.app.tv.wizards.satisfaction.SatisfactionStartPageIntent
import de.meldalio.systemmonitoring.PageLayerTypes
import de.meldalio.systemmonitoring.PageTypes
import app.dialog.AbortMessage
import app.dialog.DialogProps
import focus.NavigationRoot
import focus.focusScope
import kotlinx.coroutines.delay
import monitoring.Bookmarks
import valraren.PageMonitoringData
import valraren.ValraRenScreen
import app.channel.ui.RadioGroup
import app.channel.ui.RadioOptionItem
import app.navigation.ResourceIds
import compose.router.RouteScope
import settings.LocalSettingsStore
import spacing.buttonSpacing
import spacing.contentSpacing
import tv.theme.AppTheme
import app.lane.TextComposables.LocalTextStyle
import typography.Text

interface SatisfactionStartPage {

    companion object {
        @Composable
        fun Content(ctx: RouteScope<Any, SatisfactionStartPageIntent>, props: DialogProps<SatisfactionWizardModel>) {
            val stepTitle = stringResource(ResourceIds.satisfaction_start_title)
            ValraRenScreen.PageLifecycle(
                pageName(),
                enablePromotionOption = true,
                focusScope = NavigationRoot.focusScope()
            ) {
                ValraRenScreen.PageMonitoring {
                    PageMonitoringData(
                        bookmarks = listOf(
                            Bookmarks.Step1("Step1"),
                            Bookmarks.CustomerSatisfactionSurvey("Customer Satisfaction Survey"),
                            Bookmarks.StepTitle(stepTitle),
                            Bookmarks.PageLayerTypeAttribute(PageLayerTypes.SetupContextLayer),
                            Bookmarks.PageTypeAttribute(PageTypes.RadioButtonsModule)
                        )
                    )
                }
                val settingsStore = LocalSettingsStore.current
                // Starts as true when an option was already picked, so Next is enabled right away
                // when the page is shown again.
                val next = remember { mutableStateOf(props.model.selectedOption.value != null) }
                // Read once when the page is first composed, so a later change to the counter does
                // not move it while the page stays open. The skip path leaves the page anyway.
                val skipCount = remember { settingsStore.settings.skipCounter }
                // Adding the intent id gives each opening of this page its own container name.
                NavigationRoot.Container(containerName() + "__" + ctx.intent.id, initialFocus = null) {
                    // Passes when the page came from the stage, whatever the count. Otherwise it
                    // passes only while skips remain, which is the same test the Skip button uses.
                    SatisfactionWizardBack(
                        ctx.current,
                        props.model.isFromStage || skipCount < props.model.maxAllowedSkips,
                        !props.model.isFromStage,
                        props.state
                    )
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(),
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxHeight()
                                .padding(horizontal = 248.dp / 2)
                                .align(Alignment.CenterStart)
                                .navigationItem(),
                            verticalArrangement = contentSpacing
                        ) {
                            Text(
                                stepTitle,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 3,
                                style = LocalTextStyle.current.merge(AppTheme.typography.headline)
                            )
                            Text(
                                stringResource(ResourceIds.satisfaction_start_description),
                                Modifier.width(1081.dp / 2),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 3
                            )
                            Row {
                                // On stage entry the group is disabled, so the stored option can
                                // only be shown and not changed.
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
                                    selected = props.model.selectedOption.value,
                                    focusMode = if (props.model.isFromStage) 0 else 2,
                                    onSelect = { index, _ ->
                                        props.model.selectedOption.value = index
                                        // Moves the focus to the next button shortly after an option was picked
                                        launchOnBackground {
                                            next.value = true
                                            // The wait lets the page recompose with the Next
                                            // button enabled before focus is asked for.
                                            delay(100)
                                            // The key has to match the "next" id given to the Next
                                            // button below.
                                            this@Container.requestFocus("next")
                                        }
                                    },
                                    enabled = !props.model.isFromStage
                                )
                                // IntrinsicSize.Max makes the column as wide as the widest button,
                                // so Next and Skip line up.
                                Column(
                                    modifier = Modifier.width(IntrinsicSize.Max),
                                    verticalArrangement = buttonSpacing
                                ) {
                                    ValraRenScreen.Monitored(listOf(Bookmarks.Items(emptyList()))) {
                                        // On stage entry this button takes focus and is never
                                        // disabled, even with no option picked. Otherwise it stays
                                        // disabled until an option is chosen.
                                        AppButton.PromotionButton(
                                            Modifier.padding(start = 60.dp / 2),
                                            "next",
                                            stringResource(ResourceIds.satisfaction_start_next),
                                            style = promotionButtonStyle,
                                            focused = props.model.isFromStage,
                                            disabled = !props.model.isFromStage && !next.value,
                                            onClick = {
                                                ctx.current.startIntent(SatisfactionReasonsPageIntent())
                                            }
                                        )
                                    }
                                    // Same limit as the back handling above. With maxAllowedSkips
                                    // 3, Skip is shown for counts 0, 1 and 2 and is hidden from
                                    // the fourth visit on. Stage entry never shows it.
                                    if (skipCount < props.model.maxAllowedSkips && !props.model.isFromStage) {
                                        AppButton.PromotionButton(
                                            Modifier.padding(start = 60.dp / 2),
                                            "skip",
                                            stringResource(ResourceIds.satisfaction_start_skip),
                                            style = promotionButtonStyle,
                                            onClick = {
                                                settingsStore.updateSettings {
                                                    // The count is stored before the abort is sent, so
                                                    // it still counts when the wizard closes right
                                                    // after.
                                                    it.copy(skipCounter = it.skipCounter + 1)
                                                }
                                                props.state.send(AbortMessage("skip"))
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
