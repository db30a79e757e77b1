package badge

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.lane.TextComposables.StringText
import io.reactivex.rxjava3.core.Observable
import tv.theme.AppTheme

/**
 * The system notifications behind the header's notification button (app.info.NotificationClient
 * reads them): whether the panel can be opened, the badge state now and as it changes, marking
 * them all as seen (which opens the panel) and asking for a fresh count.
 */
interface NotificationBadge {
    val isAvailable: Boolean

    fun markAsSeen()

    fun currentState(): BadgeState

    fun observeState(): Observable<BadgeState>

    fun scheduleUpdate()

    /** How many notifications there are (null: none can be read) and whether all have been seen. */
    data class BadgeState(val count: Int? = null, val allSeen: Boolean = true)
}

/** The badges the app draws over its buttons. */
object BadgeStyle

/**
 * The notification count over the header's notification button: the accent colour while some are
 * unseen ([active]), grey when all are seen; brighter while the button is focused ([value]).
 */
@Composable
fun BadgeStyle.NotificationBadge(modifier: Modifier = Modifier, badge: Int, active: Boolean, value: Boolean) {
    val colors = AppTheme.colors
    Box(
        modifier = modifier
            .defaultMinSize(minWidth = 20.dp, minHeight = 20.dp)
            .background(if (active) colors.accent else if (value) colors.safeWhite else colors.surface, CircleShape)
            .padding(horizontal = 4.dp),
        contentAlignment = Alignment.Center,
    ) {
        StringText(badge.toString(), color = if (!active && value) colors.safeBlack else colors.text)
    }
}
