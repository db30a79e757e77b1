/*
 * Shows the purchase options for a title as a horizontal row of tiles, with an info area on the
 * side for the legal terms. On first composition a one-time effect does two things: it cancels any
 * earlier payment transaction held in the model's age-rating state and clears that state along
 * with purchaseStart, and it requests the legal text resource and writes its headline, link text
 * and formatted body into the shared wizard model. Both requests stop once actionSignals emits. If
 * the model has no purchase options, the page routes to the error page; otherwise ContentLayout
 * draws the page inside a container keyed by route location. Clicking a tile runs
 * OptionClickAction, which marks that option as selected and then either sends a "play" message or
 * moves on to the confirm page.
 */
package app.purchase

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.coroutines.launchOnMain as launchDetached
import app.navigation.layer.ContainerScope
import app.navigation.layer.LayerScope as Containers
import de.meldalio.android.compose.infoarea.InfoPageContentType
import de.meldalio.android.compose.list.ListOrientation
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.android.compose.ui.molecules.tile.DataTile as Tile
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.android.compose.ui.molecules.tile.M_TILE_SQUARED_WIDTH as tileWidth
import de.meldalio.android.compose.ui.text.FormattedStringStyles
import de.meldalio.android.testing.TestTags
import de.meldalio.app.tv.wizards.purchase.PurchaseConfirmPageIntent
import de.meldalio.app.tv.wizards.purchase.PurchaseErrorPageIntent
import de.meldalio.app.tv.wizards.purchase.PurchaseStartPageIntent
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.util.log.Logger
import app.dialog.DialogProps
import app.dialog.DialogMessage as DialogResult
import bbcode.FormattedText
import bbcode.appendBold as appendAccent
import bbcode.appendBBCode
import bbcode.appendBold
import bbcode.appendItalic
import infopage.InfoPage as InfoArea
import app.list.ListConfiguration as Dimension
import app.list.renderItems as ItemList
import app.list.ListItem
import app.rx.extensions.logErrors
import app.commerce.LegalInformationResponse
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import app.compose.runtime.signalFlow
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText as Text
import tv.theme.AppTheme
import app.mps.backend.ServiceClientCacheMps

interface PurchaseStartPage {

    companion object {

        /**
         * Entry composable of the page. All state it reads and writes lives in props.model, so
         * results of the effect below reach ContentLayout through the model's state values.
         */
        @Composable
        internal fun Content(
            ctx: RouteScope<MainRouterIntent, PurchaseStartPageIntent>,
            props: DialogProps<PurchaseWizardModel>
        ) {
            // Both Rx chains in the effect end with takeUntil on this source, so any response
            // arriving after it emits is not written into the model.
            val actionSignals = signalFlow()

            // set basic text style
            val styles = arrayOf(
                FormattedStringStyles.Regular to AppTheme.typography.body.toSpanStyle(),
                FormattedStringStyles.Bold to AppTheme.typography.body1Fourth.toSpanStyle()
            )

            // Kept with remember so the tagged monitoring parameter is built once rather than on
            // every recomposition, and the same instance goes to both client calls.
            val monitoringParameter = remember { props.model.monitoringParameter.withContext(PurchaseStartPage.getTag()) }

            // client call for legal texts
            DisposableEffect(Unit) {
                // cancel the old transaction, if there is one
                props.model.ageRatingState.value?.let { response ->
                    response.cancelPayment?.href?.let {
                        // Runs only when the earlier response has a cancelPayment href. Errors are
                        // logged and then turned into completion by onErrorComplete, so a failed
                        // cancel never reaches the UI.
                        ServiceClientCacheMps.cancel(it, response.transactionId, monitoringParameter)
                            .logErrors("${PurchaseStartPage.getTag()}: cancel old transaction")
                            .take(1L)
                            .takeUntil(actionSignals)
                            .onErrorComplete()
                            .subscribe()
                    }
                }
                // Cleared after the cancel call has captured the old response, so a later return
                // to this page starts without a stale transaction.
                props.model.purchaseStart.value = null
                props.model.ageRatingState.value = null

                // launch request to get legal texts
                props.model.legalTextUrl?.let {
                    // Requested only when the model has a legal text URL. ofType drops any result
                    // whose data is not a LegalInformationResponse, and take(1) keeps the first
                    // matching result.
                    ApplicationClientVod.requestResource(
                        it,
                        monitoringParameter = monitoringParameter
                    )
                        .map { result -> result.data }
                        .ofType(LegalInformationResponse::class.java)
                        .doOnNext { legalTextResponse ->
                            props.model.titleText.value = legalTextResponse.termsOfUse.headline

                            props.model.subtitleText.value = legalTextResponse.termsOfUse.linkText

                            // A null body leaves annotatedText null, which keeps the info area
                            // hidden in ContentLayout. The styles array maps the Regular and Bold
                            // spans to the theme's body typographies.
                            props.model.annotatedText.value =
                                legalTextResponse.termsOfUse.body?.let {
                                    FormattedText.Builder()
                                        .apply { appendBBCode(it) }
                                        .toFormattedString()
                                        ?.annotatedStringOf(*styles)
                                }
                        }
                        .take(1L)
                        .takeUntil(actionSignals)
                        .subscribe()
                }

                onDispose { }
            }

            // Checked on each composition. The navigation runs in a launched coroutine rather than
            // directly in the composable body.
            if (props.model.purchaseOptions.isEmpty()) {
                launchDetached {
                    ctx.history.startIntent(PurchaseErrorPageIntent("no offers found - purchase cannot be started"))
                }
            } else {
                // The container id joins the page tag with the route location id, so each location
                // gets its own container.
                Containers.Container("${PurchaseStartPage.getTag()}__${ctx.location.id}") {
                    ContentLayout(
                        ctx = ctx,
                        model = props
                    )
                }
            }
        }

        @Composable
        private fun ContainerScope.ContentLayout(
            ctx: RouteScope<MainRouterIntent, PurchaseStartPageIntent>,
            model: DialogProps<PurchaseWizardModel>
        ) {
            PurchaseWizardBack(ctx.history, model)

            Box(
                modifier = containerModifier(Modifier.fillMaxSize().padding(start = 249.dp / 2))
            ) {
                // The info area appears only after the legal text request has filled
                // annotatedText. Its label falls back to a string resource when no link text came
                // back.
                if (model.model.annotatedText.value != null) {
                    InfoArea(
                        Modifier
                            .padding(
                                top = AppTheme.dimensions.verticalSpacing,
                                end = AppTheme.dimensions.horizontalSpacing
                            )
                            .align(Alignment.TopEnd),
                        "infoArea",
                        model.model.subtitleText.value ?: stringResource(R.string.purchase_info_title),
                        DialogLayer.Layer4,
                        InfoPageContentType.SettingsInfoPage,
                        title = model.model.titleText.value,
                        description = model.model.annotatedText.value
                    )
                }

                // The heading string depends on whether the wizard is buying or renting, and it is
                // formatted with classId.
                Text(
                    stringResource(
                        if (model.model.buy) {
                            R.string.purchase_buy_quality_heading
                        } else {
                            R.string.purchase_rent_quality_heading
                        },
                        model.model.classId
                    ),
                    Modifier
                        .width(1081.dp / 2)
                        .padding(bottom = 685.dp / 2)
                        .align(Alignment.BottomStart),
                    maxLines = 3,
                    style = LocalTextStyle.current.merge(AppTheme.typography.headline),
                    testTag = TestTags.PURCHASE_SELECTION_VIDEOQUALITY
                )

                Column(
                    modifier = Modifier
                        .width(1081.dp / 2)
                        .padding(top = 435.dp / 2)
                        .align(Alignment.TopStart),
                    horizontalAlignment = Alignment.Start
                ) {
                    // The language line is shown only when the model carries item languages.
                    model.model.itemLanguages?.let {
                        Text(
                            stringResource(R.string.purchase_additional_info, it),
                            Modifier.padding(bottom = 72.dp / 2),
                            maxLines = 1,
                            style = LocalTextStyle.current.merge(AppTheme.typography.body)
                        )
                    }

                    // Builds one tile per option and passes its index to the click action. The
                    // tile text and its content description follow the same three cases, with the
                    // earlier case winning.
                    ItemList(
                        model.model.purchaseOptions.mapIndexed { index, option ->
                            ListItem(
                                index,
                                Tiles.SquaredTile(
                                    extraData = option,
                                    text = when {
                                        // First case: an already bought option shows only the
                                        // already-bought label and no price.
                                        option.alreadyBought -> {
                                            FormattedText.Builder()
                                                .appendBold(stringResource(R.string.purchase_already_bought))
                                                .toFormattedString()
                                        }
                                        // Second case: a discount needs originalPrice to be
                                        // present and higher than price. For example, price 3.99
                                        // with originalPrice 4.99 gives a bold "3.99" plus the
                                        // currency symbol, then a new line, then an italic "4.99".
                                        // "%.2f" uses the default locale, so the decimal separator
                                        // can differ by device.
                                        option.originalPrice != null && option.originalPrice > option.price -> {
                                            FormattedText.Builder()
                                                .appendAccent("${"%.2f".format(option.price)} ${option.currency.symbol}\n")
                                                .toFormattedString()
                                                .plus(
                                                    FormattedText.Builder()
                                                        .appendItalic("${"%.2f".format(option.originalPrice)} ${option.currency.symbol}")
                                                        .toFormattedString()
                                                )
                                        }
                                        else -> {
                                            // Third case: any option that is neither bought nor
                                            // discounted shows its price in bold with two
                                            // decimals. This includes an originalPrice equal to or
                                            // below price.
                                            FormattedText.Builder()
                                                .appendBold("${"%.2f".format(option.price)} ${option.currency.symbol}")
                                                .toFormattedString()
                                        }
                                    },
                                    contentDescription = "${stringResource(R.string.purchase_option_label)} ${stringResource(option.quality.displayName)} ${
                                        when {
                                            option.alreadyBought -> {
                                                stringResource(R.string.purchase_already_bought)
                                            }
                                            option.originalPrice != null && option.originalPrice > option.price -> {
                                                "${"%.2f".format(option.price)} ${option.currency.symbol}\n ${
                                                    stringResource(
                                                        R.string.purchase_instead_of
                                                    )
                                                } ${"%.2f".format(option.originalPrice)} ${option.currency.symbol}"
                                            }
                                            else -> {
                                                "${"%.2f".format(option.price)} ${option.currency.symbol}"
                                            }
                                        }
                                    }",
                                    autofocus = option.selectedState.value,
                                    icon = option.quality.value,
                                    onClick = OptionClickAction(
                                        model,
                                        index,
                                        ctx
                                    )
                                )
                            )
                        }.toTypedArray(),
                        Dimension(
                            useCarousel = false,
                            itemCount = 3,
                            itemSize = Tiles.Constants.tileWidth + 15.dp / 2,
                            orientation = ListOrientation.Horizontal
                        ),
                        itemRenderer = { modifier, item, id -> Tiles.Tile(modifier, id, item.item.data!!) }
                    )
                }
            }
        }

        /**
         * Click handler written as a function object. It captures the model, the tile's index and
         * the route scope, so each tile gets its own instance.
         */
        internal class OptionClickAction(
            private val model: DialogProps<PurchaseWizardModel>,
            private val index: Int,
            private val ctx: RouteScope<MainRouterIntent, PurchaseStartPageIntent>
        ) : () -> Unit {
            override fun invoke() {
                val tag = PurchaseStartPage.getTag()
                val output = Logger.output
                // Writes the log line only when a logger output is set and the level is DEBUG or
                // more verbose.
                if (output != null && Logger.level <= Logger.Level.DEBUG) {
                    output(tag, "onClick option", null, null, null)
                }
                // Makes the selection exclusive: only the clicked index becomes true. The selected
                // state also drives tile autofocus, so the choice keeps focus when the list is
                // drawn again.
                model.model.purchaseOptions.forEachIndexed { i, option ->
                    option.selectedState.value = i == index
                }

                // getOrNull keeps an out-of-range index from throwing. A null option falls through
                // to the confirm-page branch.
                val option = model.model.purchaseOptions.getOrNull(index)
                if (option != null && option.alreadyBought) {
                    // An option that is already bought skips the purchase flow. Instead, a "play"
                    // result goes to the dialog's message channel.
                    model.message.onNext(DialogResult("play"))
                } else {
                    // Every other option continues the wizard by starting the confirm page intent
                    // asynchronously.
                    ctx.history.startIntentAsync(PurchaseConfirmPageIntent())
                }
            }
        }
    }
}
