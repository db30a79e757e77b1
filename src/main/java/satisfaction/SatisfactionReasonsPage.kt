package satisfaction

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.keyboard.Spacings
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.monitoring.context.BaseAttribute
import app.navigation.layer.LayerScope
import app.dialog.DialogProps
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import app.ui.button.fillWidthStyle
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.app.tv.wizards.satisfaction.SatisfactionEndPageIntent
import de.meldalio.app.tv.wizards.satisfaction.SatisfactionReasonsPageIntent
import de.meldalio.systemmonitoring.PageLayerTypes
import de.meldalio.systemmonitoring.PageTypes
import tv.theme.AppTheme
import valraren.ValraRenScreen

/**
 * The survey's second step, between the score (start page) and the QR codes (end page): back
 * returns to the score, Next opens the end page.
 */
interface SatisfactionReasonsPage {
    companion object {
        @Composable
        internal fun Content(ctx: RouteScope<MainRouterIntent, SatisfactionReasonsPageIntent>, props: DialogProps<SatisfactionWizardModel>) {
            val stepTitle = stringResource(R.string.satisfaction_reasons_title)
            ValraRenScreen.PageLifecycle(GlobalClassIDs.SatisfactionReasonsPage) {
                ValraRenScreen.ValraRenLayout(
                    attributes = listOf(
                        BaseAttribute.Page("Step2"),
                        BaseAttribute.PageChapter1("Customer Satisfaction Survey"),
                        BaseAttribute.PageChapter2(stepTitle),
                        BaseAttribute.PageLayerType(PageLayerTypes.SetupContextLayer),
                        BaseAttribute.PageType(PageTypes.ButtonsModule)
                    )
                ) {
                    LayerScope.Container("SatisfactionReasonsPage__" + ctx.location.id) {
                        SatisfactionWizardBack(ctx.history, onClose = props.message)
                        Column(modifier = Modifier.padding(horizontal = 248.dp / 2), verticalArrangement = Spacings.medium) {
                            StringText(stepTitle, maxLines = 3, style = LocalTextStyle.current.merge(AppTheme.typography.headline))
                            StyleCatalog.TaggedButton(
                                tag = "next",
                                text = stringResource(R.string.satisfaction_start_next),
                                style = fillWidthStyle,
                                autofocus = true,
                                onClick = { ctx.history.startIntentAsync(SatisfactionEndPageIntent()) }
                            )
                        }
                    }
                }
            }
        }
    }
}
