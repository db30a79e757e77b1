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
import de.meldalio.rxjava.intervalDates
import de.meldalio.util.log.Logger
import features.toComposeScope
import features.toGenericComposableFlags
import app.navigation.layer.FocusComponent
import focus.FocusContainer
import app.navigation.layer.MeasurementRefPoints
import app.navigation.layer.NavSelection
import app.navigation.layer.NavigationOverrides
import java.util.Calendar
import java.util.concurrent.TimeUnit
import lifecycleevents.ObserveLifecycleEvent
import notifications.NotificationsState
import resources.R
import routing.LocalRouterHistory
import routing.asBaseHistory
import testsupport.applyTestTag
import tv.theme.AppTheme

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
    if (toGenericComposableFlags(toComposeScope(ha.d_2)).isEnabled) {
        val sink = Logger.debugSink
        // Tracing also needs an installed sink and a log level of DEBUG or lower.
        if (sink != null && Logger.level <= Logger.Level.DEBUG) {
            sink("O_Header", "render", null, null, true)
        }
    }
    // The router may be null when no history is provided. Search and settings clicks then do
    // nothing, because startIntent is only reached through a safe call.
    val currentRouter = LocalRouterHistory.current?.asBaseHistory()
    val context = LocalContext.current
    // The resume observer is registered only while notifications are enabled, so it joins or
    // leaves the composition with that flag.
    if (notifications.isEnabled()) {
        // Refresh the notification state every time the screen resumes
        ObserveLifecycleEvent(Lifecycle.Event.ON_RESUME) { _, _ ->
            notifications.refresh()
        }
    }
    // Clock updated once per minute
    val currentDate by remember { Uc.b_2.intervalDates(TimeUnit.MINUTES) }
        .subscribeAsState(Calendar.getInstance().time)
    Box(
        modifier =
        modifier
            .fillMaxWidth()
            .withGradient(AppTheme.colors.background, true)
    ) {
        // The row is pinned to the top end and fixed to the header height, so the buttons, clock
        // and logo line up against the right edge.
        Row(
            modifier =
            Modifier
                .align(Alignment.TopEnd)
                .padding(top = AppTheme.dimensions.headerTopPadding, end = AppTheme.dimensions.headerEndPadding)
                .height(Registry.O_HEADER_HEIGHT)
                .semantics { applyTestTag(TestTags.GLOBAL_MAINACTIVITY_START_IDENTIFIER) },
            horizontalArrangement = Arrangement.End
        ) {
            // While hidden, only the focus container and its buttons leave the composition, so the
            // header cannot take focus. The clock and logo below are always drawn.
            if (isVisible.value) {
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
                    onFocusChanged = onFocusChanged,
                    onKeyDown = onKeyDown,
                    onKeyUp = onKeyUp,
                    onKeyLeft = onKeyLeft,
                    onKeyRight = onKeyRight,
                    onClick = onClick
                ) {
                    Row(modifier = containerModifier(Modifier)) {
                        if (notifications.isEnabled()) {
                            // The badge stream is built once per composition through remember, so
                            // recompositions keep one subscription. initialBadge() is shown until
                            // the stream first emits.
                            val badge = remember { notifications.badgeUpdates() }
                                .subscribeAsState(notifications.initialBadge())
                                .value
                            val count = badge.count
                            val isActive = badge.isActive
                            // A null count hides the notification button entirely. A count of zero
                            // still shows the button but draws no badge.
                            if (count != null) {
                                // Set to true by a click and false by a long click, then passed to
                                // the badge as value. It is remembered inside this branch, so it
                                // starts again at false whenever the count turns null and back.
                                var isButtonFocused by remember { mutableStateOf<Boolean>(false) }
                                Box {
                                    // The caller's handler runs before markSeen(), so it still
                                    // sees the notifications as unseen.
                                    StyleCatalog.ButtonIcon(
                                        modifier = Modifier.padding(end = 39.dp / 2),
                                        id = "btnPushNotification",
                                        iconId = R.drawable.ic_push_notification,
                                        description = context.getString(R.string.header_push_notification),
                                        isPrimary = true,
                                        onClick = {
                                            isButtonFocused = true
                                        },
                                        onLongClick = {
                                            isButtonFocused = false
                                        },
                                        onClickAction = {
                                            onNotificationsClick?.invoke()
                                            notifications.markSeen()
                                        }
                                    )
                                    if (count > 0) {
                                        // The badge overlays the button's top-right corner. It
                                        // uses the same 19.5dp end padding (39.dp / 2) as the
                                        // button, so both share one edge.
                                        BadgeStyle.NotificationBadge(
                                            modifier = Z.n_2.a(Modifier, 0.65f)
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
                        if (devPortal != null) {
                            // Shown only when a callback is given. Its 19.5dp end padding
                            // separates it from the search button.
                            StyleCatalog.ButtonIcon(
                                modifier = Modifier.padding(end = 39.dp / 2),
                                id = "btnDevPortal",
                                iconId = R.drawable.ic_dev_portal,
                                description = context.getString(R.string.header_dev_portal),
                                testTag = TestTags.HOMEPAGE_HEADER_DEVPORTAL_BUTTON,
                                onClickAction = devPortal
                            )
                        }
                        StyleCatalog.ButtonIcon(
                            id = "btnSearch",
                            iconId = R.drawable.ic_search,
                            description = context.getString(R.string.header_search),
                            isPrimary = true,
                            testTag = TestTags.HOMEPAGE_HEADER_SEARCH_BUTTON,
                            onClickAction = {
                                currentRouter?.startIntent(SearchIntent(SearchContextData.EMPTY))
                            }
                        )
                        // Shop and settings use start padding instead, so the 19.5dp gap falls to
                        // the left of each.
                        if (shop != null) {
                            StyleCatalog.ButtonIcon(
                                modifier = Modifier.padding(start = 39.dp / 2),
                                id = "btnShop",
                                iconId = R.drawable.ic_shop,
                                description = context.getString(R.string.header_shop),
                                isPrimary = false,
                                testTag = null,
                                onClickAction = shop
                            )
                        }
                        StyleCatalog.ButtonIcon(
                            modifier = Modifier.padding(start = 39.dp / 2),
                            id = "btnSettings",
                            iconId = R.drawable.ic_settings,
                            description = context.getString(R.string.header_settings),
                            isPrimary = false,
                            testTag = TestTags.HOMEPAGE_HEADER_SETTNGS_BUTTON,
                            onClickAction = {
                                currentRouter?.startIntent(SettingsIntent())
                            }
                        )
                    }
                }
            }
            // The halved values give 27.5dp start and 4dp top padding.
            GarreRioTheme.GarreRio(
                modifier = Modifier.padding(start = 55.dp / 2, top = 8.dp / 2),
                date = currentDate
            )
            // This gives 24dp start and 8dp top padding.
            Assets.GarbeLorLogo(modifier = Modifier.padding(start = 48.dp / 2, top = 16.dp / 2))
        }
    }
}

/**
 * The header height equals the logo asset's square size, so the header row is exactly as tall as
 * the logo.
 */
val Registry.Companion.O_HEADER_HEIGHT: Dp
    get() = Assets.Sizes.garbeLorSquareSize
