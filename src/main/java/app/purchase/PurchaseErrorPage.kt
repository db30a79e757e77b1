package app.purchase

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text as AppText
import app.R
import app.dialog.DialogMessage as DialogAction
import app.dialog.DialogProps
import app.lane.TextComposables.LocalTextStyle as LocalAppTextStyle
import app.navigation.layer.LayerScope as Layer
import app.ui.button.StyleCatalog as AppButton
import app.ui.button.TaggedButton as TextButton
import app.ui.button.fixedWidthStyle as defaultButtonStyle
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.tv.wizards.purchase.PurchaseErrorPageIntent
import de.meldalio.util.log.Logger
import tv.theme.AppTheme

/** The purchase wizard's error page: the purchase could not be made; OK (or back) closes the wizard. */
interface PurchaseErrorPage {
    companion object {
        @Composable
        internal fun Content(
            ctx: RouteScope<MainRouterIntent, PurchaseErrorPageIntent>,
            props: DialogProps<PurchaseWizardModel>
        ) {
            remember(ctx.location.id) { Logger.warn(getTag()) { "purchase failed: ${ctx.location.intent}" } }
            Layer.Container(id = "${getTag()}__${ctx.location.id}") {
                PurchaseWizardBack(ctx.history, props, true)

                Box(modifier = containerModifier(Modifier.fillMaxWidth().padding(start = 249.dp / 2f))) {
                    AppText(
                        text = stringResource(R.string.error_generic),
                        modifier = Modifier.padding(bottom = 626.dp / 2f).width(1081.dp / 2f).align(Alignment.BottomStart),
                        maxLines = 3,
                        style = LocalAppTextStyle.current.merge(AppTheme.typography.title),
                    )
                    AppButton.TextButton(
                        modifier = Modifier.padding(top = 494.dp / 2f, end = 246.dp / 2f).align(Alignment.TopEnd),
                        tag = "ok",
                        text = stringResource(R.string.ok),
                        style = defaultButtonStyle,
                        onClick = { props.message.onNext(DialogAction("error")) },
                    )
                }
            }
        }

        fun getTag() = "PurchaseErrorPage"
    }
}
