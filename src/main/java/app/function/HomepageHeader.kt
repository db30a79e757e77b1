/*
 * Renders the top header bar as a Compose extension on Registry. It draws a full-width gradient
 * box whose right-aligned row holds, when visible, a focusable group of icon buttons, followed by
 * a clock and a logo. Notification state comes from the NotificationsState object: it is refreshed
 * on every resume, observed as Compose state for the badge, and marked as seen after the
 * notifications button is clicked. Search and settings clicks send intents to the router read from
 * routerHistoryLocal, while shop, developer portal and notification clicks go to caller callbacks.
 * The row height comes from the header-height extension at the end, which returns the square size
 * from garbeLorSquareSize().
 */
package app.function

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import badge.BadgeStyle
import badge.NotificationBadge
import app.ui.button.ButtonIcon
import app.ui.button.StyleCatalog
import app.ui.indicator.GarreRio
import app.ui.indicator.GarreRioTheme
import de.meldalio.android.compose.foundation.withGradient
import de.meldalio.android.compose.intents.SearchContextData
import de.meldalio.android.compose.intents.SearchIntent
import de.meldalio.android.compose.intents.SettingsIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.assets.Assets
import de.meldalio.android.compose.ui.assets.GarbeLorLogo
import de.meldalio.android.compose.ui.assets.garbeLorSquareSize
import de.meldalio.android.testing.TestTags
import de.meldalio.rxjava.Observables
import de.meldalio.rxjava.intervalDates
import de.meldalio.util.log.Logger
import app.configuration.AppContext
import app.settings2.toComposeScope
import app.settings2.toGenericComposableFlags
import app.navigation.layer.FocusComponent
import app.navigation.layer.LayerScope as FocusContainer
import androidx.compose.ui.draw.scale
import app.navigation.layer.MeasurementRefPointsPart as MeasurementRefPoints
import app.navigation.layer.NavSelection
import app.navigation.layer.NavigationOverrides
import java.util.Calendar
import java.util.concurrent.TimeUnit
import app.compose.runtime.ObserveLifecycleEvent
import badge.NotificationBadge as NotificationsState
import app.R
import compose.router.RouterComponent
import compose.router.routerHistoryLocal
import de.meldalio.android.compose.intents.MainRouterIntent
import testing.applyTestTag
import tv.theme.AppTheme

/**
 * With the default isVisible, a remembered state that stays false, only the clock and logo render.
 * A null shop or devPortal hides that button. A null onNotificationsClick still lets a click mark
 * notifications as seen.
 */
@Composable
fun Registry.RenderHeader(
    modifier: Modifier = Modifier,
    id: String,
    isVisible: State<Boolean> = remember { mutableStateOf(false) },
    shop: (() -> Unit)? = null,
    devPortal: (() -> Unit)? = null,
    onNotificationsClick: (() -> Unit)? = null,
    notifications: NotificationsState,
    isFocusable: Boolean = true,
    isSelected: Boolean = false,
    isRoot: Boolean = false,
    isHighlighted: Boolean = false,
    isEnabled: Boolean = true,
    measurementRefPoints: MeasurementRefPoints? = null,
    navigationOverrides: NavigationOverrides? = null,
    navSelection: NavSelection? = null,
    onFocusChanged: ((FocusComponent) -> Unit)? = null,
    onKeyDown: ((FocusComponent) -> Unit)? = null,
    onKeyUp: ((FocusComponent) -> Unit)? = null,
    onKeyLeft: ((FocusComponent) -> Unit)? = null,
    onKeyRight: ((FocusComponent) -> Unit)? = null,
    onClick: ((FocusComponent) -> Unit)? = null,
) {
    // Render tracing, only when enabled and the logger accepts debug output
    if (AppContext.toComposeScope().toGenericComposableFlags().isLoggingEnabled) {
        val sink = Logger.debugSink
        // The check runs on every recomposition, not only the first, so one debug entry is emitted
        // per render pass.
        if (sink != null && Logger.level <= Logger.Level.DEBUG) {
            sink("O_Header", "render", null, null, true)
        }
    }
    // The router may be null when no history is provided. Search and settings clicks then do
    // nothing, because startIntentAsync is only reached through a safe call.
    @Suppress("UNCHECKED_CAST")
    val currentRouter = routerHistoryLocal.current?.history as RouterComponent<MainRouterIntent>?
    val context = LocalContext.current
    // The observer is registered inside this condition, so it only takes part in composition while
    // isAvailable is true.
    if (notifications.isAvailable) {
        // Refresh the notification state every time the screen resumes
        ObserveLifecycleEvent(Lifecycle.Event.ON_RESUME) { _, _ ->
            notifications.scheduleUpdate()
        }
    }
    // Clock updated once per minute
    val currentDate by remember { Observables.intervalDates(TimeUnit.MINUTES) }
        .subscribeAsState(Calendar.getInstance().time)
    // The gradient covers the full width, but all content sits in the inner row, which is pinned
    // to the top-end corner.
    Box(
        modifier =
        modifier
            .fillMaxWidth()
            .withGradient(AppTheme.gradients.A_Gradient_FullWidth_Top, true)
    ) {
        // Children are laid out left to right: the button group when visible, then the clock, then
        // the logo. With Arrangement.End the logo ends up at the right edge, inside the safe-area
        // padding.
        Row(
            modifier =
            Modifier
                .align(Alignment.TopEnd)
                .padding(top = AppTheme.dimensions.safeAreaTop, end = AppTheme.dimensions.safeAreaEnd)
                .height(Registry.O_HEADER_HEIGHT)
                .semantics { applyTestTag(TestTags.GLOBAL_MAINACTIVITY_START_IDENTIFIER) },
            horizontalArrangement = Arrangement.End
        ) {
            // Reading isVisible.value during composition makes this branch recompose when the
            // state flips. When it is false, the row shrinks to just the clock and logo.
            if (isVisible.value) {
                // The whole button group is one focus target here. Selection, highlight, enabled
                // and navigation data pass straight through, and onFocusChanged becomes the
                // container's onFocus callback.
                FocusContainer.Container(
                    id,
                    isSelected,
                    isFocusable,
                    isRoot,
                    isHighlighted,
                    isEnabled,
                    measurementRefPoints,
                    navigationOverrides,
                    navSelection,
                    onFocus = onFocusChanged,
                    onClick = onClick
                ) {
                    // Button order is notifications, developer portal, search, shop, settings.
                    // Buttons before search get 19.5dp (39.dp / 2) end padding, and buttons after
                    // it get the same start padding, so gaps are even around search.
                    Row(containerModifier(Modifier)) {
                        if (notifications.isAvailable) {
                            // remember keeps one Observable across recompositions, so
                            // subscribeAsState does not resubscribe. currentState() supplies the
                            // value shown before the first emission.
                            val badge = remember { notifications.observeState() }
                                .subscribeAsState(notifications.currentState())
                                .value
                            val count = badge.count
                            val isActive = !badge.allSeen
                            // A null count hides the notifications button entirely. A count of 0
                            // shows the button without a badge. For example, count = 3 with
                            // allSeen = false draws a badge showing 3 with active = true.
                            if (count != null) {
                                // Set while the button has focus, then passed to
                                // the badge as value. It is remembered inside this branch, so it
                                // starts again at false whenever the count turns null and back.
                                var isButtonFocused by remember { mutableStateOf<Boolean>(false) }
                                // The Box lets the badge be aligned over the button's top-end
                                // corner, not placed beside it in the row.
                                Box {
                                    // The caller's handler runs before markAsSeen(), so it still
                                    // sees the notifications as unseen.
                                    StyleCatalog.ButtonIcon(
                                        modifier = Modifier.padding(end = 39.dp / 2),
                                        tag = "btnPushNotification",
                                        icon = R.drawable.ic_push_notification,
                                        contentDescription = context.getString(R.string.header_push_notification),
                                        onFocusEnter = {
                                            isButtonFocused = true
                                        },
                                        onFocusExit = {
                                            isButtonFocused = false
                                        },
                                        onClick = {
                                            onNotificationsClick?.invoke()
                                            notifications.markAsSeen()
                                        }
                                    )
                                    // The badge is drawn at 65% scale. It gets the same 19.5dp end
                                    // padding as the button, so it lines up with the button's
                                    // visible right edge, not the padded one.
                                    if (count > 0) {
                                        BadgeStyle.NotificationBadge(
                                            modifier = Modifier.scale(0.65f)
                                                .align(Alignment.TopEnd)
                                                .padding(end = 39.dp / 2),
                                            badge = count,
                                            active = isActive,
                                            value = isButtonFocused
                                        )
                                    }
                                }
                            }
                        }
                        // This button appears only when the caller supplies a developer-portal
                        // callback, which is passed on unchanged as onClick.
                        if (devPortal != null) {
                            StyleCatalog.ButtonIcon(
                                modifier = Modifier.padding(end = 39.dp / 2),
                                tag = "btnDevPortal",
                                icon = R.drawable.ic_dev_portal,
                                contentDescription = context.getString(R.string.header_dev_portal),
                                testTags = TestTags.HOMEPAGE_HEADER_DEVPORTAL_BUTTON,
                                onClick = devPortal
                            )
                        }
                        // Search is always shown and always starts with an empty search context.
                        // It has no padding of its own, because its neighbours supply the gaps.
                        StyleCatalog.ButtonIcon(
                            tag = "btnSearch",
                            icon = R.drawable.ic_search,
                            contentDescription = context.getString(R.string.header_search),
                            testTags = TestTags.HOMEPAGE_HEADER_SEARCH_BUTTON,
                            onClick = {
                                currentRouter?.startIntentAsync(SearchIntent(SearchContextData.empty))
                            }
                        )
                        // Shop appears only when a callback is given. It carries no test tag,
                        // unlike the other optional button.
                        if (shop != null) {
                            StyleCatalog.ButtonIcon(
                                modifier = Modifier.padding(start = 39.dp / 2),
                                tag = "btnShop",
                                icon = R.drawable.ic_shop,
                                contentDescription = context.getString(R.string.header_shop),
                                testTags = null,
                                onClick = shop
                            )
                        }
                        // Settings is always the last button in the group. Like search, its click
                        // does nothing when no router is available.
                        StyleCatalog.ButtonIcon(
                            modifier = Modifier.padding(start = 39.dp / 2),
                            tag = "btnSettings",
                            icon = R.drawable.ic_settings,
                            contentDescription = context.getString(R.string.header_settings),
                            testTags = TestTags.HOMEPAGE_HEADER_SETTNGS_BUTTON,
                            onClick = {
                                currentRouter?.startIntentAsync(SettingsIntent())
                            }
                        )
                    }
                }
            }
            // The clock receives the per-minute date stream. It is padded 27.5dp (55.dp / 2) from
            // the buttons and 4dp (8.dp / 2) from the top.
            GarreRioTheme.GarreRio(
                modifier = Modifier.padding(start = 55.dp / 2, top = 8.dp / 2),
                time = currentDate
            )
            // The logo is padded 24dp (48.dp / 2) at the start and 8dp (16.dp / 2) at the top.
            Assets.GarbeLorLogo(modifier = Modifier.padding(start = 48.dp / 2, top = 16.dp / 2))
        }
    }
}

/**
 * The extension is declared on Registry.Companion, which is why the header reads it as
 * Registry.O_HEADER_HEIGHT. Its getter calls garbeLorSquareSize() on every access instead of
 * storing the value.
 */
val Registry.Companion.O_HEADER_HEIGHT: Dp
    get() = Assets.AssetSizes.garbeLorSquareSize()
