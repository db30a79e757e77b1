/*
 * Lays out the EPG grid area for one grid focus context. A box aligned bottom-center in the outer
 * scope holds the focusable grid, the channel number input and the Prev and Next buttons. Its
 * width is the channel column plus the grid width, and its height is the header plus the grid
 * height. A row at the top end holds the option label, the option key handler and the option
 * button. The shared visible state activates the channel input and goes to every button's
 * key-press and select handlers, while title feeds both the grid cells and the channel input. A
 * disposable effect tied to the route location is declared last.
 */
package epg

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.navigation.layer.FocusRegistry
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import app.navigation.layer.NavigationOverrides
import app.ui.button.ButtonIcon
import app.ui.button.StyleCatalog
import compose.router.RouteScope
import de.meldalio.android.compose.grid.EpgGridFocusManager
import de.meldalio.android.compose.intents.EpgPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.testing.TestTags
import de.meldalio.util.log.Logger
import epg.grid.EpgGridFocus as FocusGrid
import io.reactivex.rxjava3.core.Observable
import app.configuration.AppContext
import app.settings2.toComposeScope
import app.settings2.toEpgGridFlags
import valraren.PageMonitoringData
import tv.theme.AppTheme
import tv.theme.TVBackgrounds
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText as Text
import tv.theme.modifiers
import epg.PrevButtonLabel as EpgGridHeaderOverride
import epg.EpgGridLabelCopy as EpgGridMainGridOverride
import epg.EpgGridLabelCopy
import epg.OptionButtonLabel as EpgGridPrevLabel
import epg.OptionButtonLabelCopy as EpgGridNextLabel
import epg.NextButtonLabel as EpgGridOptionLabel
import epg.OptionButtonLabel as EpgGridOptionRight
import epg.NextButtonLabelCopy as EpgGridOptionBottom

/**
 * Content of the EPG grid for one focus context.
 *
 * Renders:
 * - The focusable grid with its channel number input and the Prev/Next buttons
 * - The option label, the option key handler and the option panel toggle button
 * - An effect keyed by the route's location
 */
internal class EpgGridFocusContent(
    private val scope: BoxScope,
    private val route: RouteScope<MainRouterIntent, EpgPageIntent>,
    private val model: EpgPageModel,
    private val title: MutableState<String?>,
    private val visible: MutableState<Boolean>,
    private val focusRegistry: FocusRegistry,
    private val context: Context,
    private val dataItemSubject: Observable<Unit>,
    private val monitoringData: PageMonitoringData,
    private val backgrounds: TVBackgrounds
) {

    /**
     * All padding values are written as halves: 66.dp / 2 gives 33dp of bottom padding, 57.dp / 2
     * gives 28.5dp of start padding before the buttons, and 72.dp / 2 and 104.dp / 2 give 36dp top
     * and 52dp end padding for the option row.
     */
    @Composable
    operator fun invoke(focusContext: EpgGridFocusManager<EpgGridDataItem>) {
        // Debug output is gated twice: first by the grid flag derived from the app context, then
        // by the logger's own printer and level.
        if (AppContext.toComposeScope().toEpgGridFlags().isLoggingEnabled) {
            val tag = EpgPage.TAG
            val printer = Logger.printer
            // Prints only when a printer is installed and the logger level is at or below DEBUG in
            // the level ordering.
            if (printer != null && Logger.level <= Logger.Level.DEBUG) {
                // Logs on each composition of this content, so every recomposition adds another
                // line.
                printer(tag, "render focus", null, null, true)
            }
        }

        // Main EPG grid with focus navigation
        Box(
            modifier = with(scope) { Modifier.align(Alignment.BottomCenter) }
                .padding(bottom = 66.dp / 2)
                .size(
                    EpgLayoutDefaults.channelColumnWidth + EpgLayoutDefaults.gridMetrics.totalWidth,
                    EpgLayoutDefaults.headerHeight + EpgLayoutDefaults.gridMetrics.totalHeight
                )
                .then(AppTheme.modifiers.gridBackground())
        ) {
            // Despite its name, this is the OK key dispatcher. Since remember has no keys here, it
            // is built once with the route, model, registry, context, data subject and monitoring
            // data of the first composition, and later recompositions keep that instance.
            val onFocusChange = remember {
                OkKeyDispatcher(route, model, focusRegistry, context, dataItemSubject, monitoringData)
            }
            // Wraps that same dispatcher, so key events and focus changes reaching the grid go
            // through one shared object.
            val onKey = remember { OkKeyHandler(onFocusChange) }
            // Registered as "epgGrid". Moving up goes to the header override, and moving down uses
            // an override bound to this focus context. Each cell is drawn by a new EpgGridContent
            // that uses this Box scope, the shared key handler and the title state.
            FocusGrid(
                "epgGrid",
                focusContext,
                NavigationOverrides(
                    up = EpgGridHeaderOverride,
                    down = EpgGridMainGridOverride(focusContext),
                ),
                onKey,
                onFocusChange,
            ) { cell ->
                EpgGridContent(focusContext, this@Box, model, onKey, title)(cell)
            }

            // Channel number input overlay
            ChannelNumberInput(
                channelData = model.channelSections.value,
                focusContext = focusContext,
                channelInputRow = title,
                active = visible
            )

            // Bottom buttons: Prev / Next
            Row(
                modifier = Modifier
                    .padding(start = 57.dp / 2)
                    .height(EpgLayoutDefaults.headerHeight),
            ) {
                // The Prev button overrides navigation up and down. A key press resets dialog
                // state using the shared visible state, model, backgrounds and context; selecting
                // marks the dialog shown; and OK scrolls the grid backward through the focus
                // context.
                StyleCatalog.ButtonIcon(
                    modifier = Modifier.align(Alignment.CenterVertically),
                    icon = "btnPrev",
                    iconResId = R.drawable.ic_prev,
                    navigationOverrides = NavigationOverrides(
                        up = EpgGridPrevLabel,
                        down = EpgGridLabel(focusContext),
                    ),
                    onKeyPress = ResetDialogState(visible, model, backgrounds, context),
                    onSelect = MarkDialogShown(visible, model),
                    onOkPress = ScrollGridBackward(focusContext),
                )
                // A 7.5dp gap (15.dp / 2) between the two buttons.
                Spacer(modifier = Modifier.width(15.dp / 2))
                // The Next button mirrors Prev with its own Alt handlers and label overrides,
                // except that OK scrolls the grid forward.
                StyleCatalog.ButtonIcon(
                    modifier = Modifier.align(Alignment.CenterVertically),
                    icon = "btnNext",
                    iconResId = R.drawable.ic_next,
                    navigationOverrides = NavigationOverrides(
                        up = EpgGridNextLabel,
                        down = EpgGridLabelCopy(focusContext),
                    ),
                    onKeyPress = ResetDialogStateAlt(visible, model, backgrounds, context),
                    onSelect = MarkDialogShownAlt(visible, model),
                    onOkPress = ScrollGridForward(focusContext),
                )
            }
        }

        // Top end section: option label + option panel toggle
        Row(
            modifier = with(scope) { Modifier.align(Alignment.TopEnd) }
                .padding(
                    top = 72.dp / 2,
                    end = 104.dp / 2,
                ),
        ) {
            // A caption label placed 7.5dp before the option button, styled by merging the current
            // local text style with the theme caption.
            Text(
                text = stringResource(R.string.option_path_label),
                modifier = Modifier
                    .padding(end = 15.dp / 2)
                    .align(Alignment.CenterVertically),
                style = LocalTextStyle.current.merge(AppTheme.typography.caption),
            )

            // The OPTION key is handled here with the same model, registry, focus context, route
            // and data subject that the option button's OK action receives.
            LayerScope.Key(
                filter = KeyFilter(KeyCodeConfig.OPTION_KEY),
                onKey = EpgLoadPredicate(model, focusRegistry, focusContext, route, dataItemSubject)
            )

            // The button's left, right and down moves are overridden, and its OK press runs
            // EpgLoadAction, built from the same arguments as the option key's EpgLoadPredicate.
            Box(Modifier) {
                // selected follows the category filter (model.categorySelected) as read during composition.
                StyleCatalog.ButtonIcon(
                    icon = "btnOption",
                    iconResId = R.drawable.ic_options,
                    selected = model.categorySelected.value,
                    testTag = TestTags.GLOBAL_OPTIONPANEL_BUTTON,
                    navigationOverrides = NavigationOverrides(
                        left = EpgGridOptionLabel,
                        right = EpgGridOptionRight,
                        down = EpgGridOptionBottom
                    ),
                    onKeyPress = ResetDialogStateSecond(visible, model, backgrounds, context),
                    onSelect = MarkDialogShownSecond(visible, model),
                    onOkPress = EpgLoadAction(model, focusRegistry, focusContext, route, dataItemSubject),
                )
            }
        }

        // Keyed on route.location, so Compose disposes the running effect and starts the one
        // created in that composition whenever the location changes; effect objects built on other
        // recompositions are never run.
        DisposableEffect(route.location, EpgDisposableEffect(route, model, focusContext))
    }
}
