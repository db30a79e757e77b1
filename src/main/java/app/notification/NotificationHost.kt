/*
 * Shows toast notifications stacked in a scrolling column pinned to the top end of a full-width
 * box. The host takes the source data, keeps at most one item without showAdditional plus every
 * item with it, sorts them by processId, and composes each item under its processId key. Each item
 * calls start once when it enters composition and fades over 300 ms toward its state's target. The
 * same fade value scales the item's measured height, so a fading item also shrinks and the items
 * below it move up. While active, the item's text is exposed as a polite live region.
 */
package app.notification

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.unit.dp
import app.lane.ScrollableColumn
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.ui.button.StyleCatalog.DefaultHolder
import app.ui.button.buttonIconHeight
import B5.Icon as NotificationIcon
import tv.theme.AppTheme
import de.meldalio.android.compose.services.notification.NotificationTransitionState
import de.meldalio.android.testing.TestTags

@Composable
internal fun NotificationHost(controlData: NotificationDataSource) {

    // Full width is needed so that TopEnd alignment puts the column against the right edge.
    Box(modifier = Modifier.fillMaxWidth()) {

        // Each item adds 16dp of top padding (32dp / 2), so subtracting paddingEdge lets the first
        // card start exactly at spaceTop.
        val spaceTop = AppTheme.dimens.spacing + buttonIconHeight(DefaultHolder)
        val padding = 32.dp
        val paddingEdge = padding / 2f
        ScrollableColumn(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(
                    top = spaceTop - paddingEdge,
                    end = 72.dp / 2f,
                ),
        ) {

            val notificationData = controlData.data.value
            // Keyed on the current data value, so the filtering reruns only when that value
            // changes.
            val notifications: List<NotificationGroup> = remember(notificationData) {
                val onPageDetailsData = controlData.data.value.filterNot { it.showAdditional }
                val onDeepPageDetailsData = controlData.data.value.filter { it.showAdditional }
                // Example: [a(false), b(true), c(false)] gives [a, b]; only the first
                // non-additional item is kept, while every additional item is shown.
                onPageDetailsData.take(1) + onDeepPageDetailsData
            }

            for (element in notifications.sortedWith(NotificationItemComparator())) {
                // Keying by processId keeps each item's effect and transition attached to the same
                // notification when the sorted order changes.
                key(element.processId) {
                    NotificationItemView(element)
                }
            }
        }
    }
}

@Composable
private fun NotificationItemView(item: NotificationGroup) {
    // The Unit key runs start once for as long as this item stays in composition; the effect is
    // cancelled when the item leaves.
    LaunchedEffect(Unit) {
        item.start()
    }
    // The transition follows the state's target, so changing item.state's target starts the fade.
    val transition = updateTransition(item.state.targetState, "notificationTransition")

    val fadeInOut = transition.animateFloat(
        transitionSpec = { tween(durationMillis = 0x12c) },
        label = "notificationFade",
        targetValueByState = { transitionState ->
            when (transitionState) {
                // InActive fades to fully transparent and Active to fully opaque, over 0x12c = 300
                // ms.
                NotificationTransitionState.InActive -> 0.0f
                NotificationTransitionState.Active -> 1.0f
            }
        },
    )
    // The alpha is passed as State rather than a Float, so it is read only in the graphicsLayer
    // and layout blocks below.
    NotificationItemContent(item.props.model.notificationType.icon, item.props.model.text, item.state, fadeInOut)
}

@Composable
private fun NotificationItemContent(
    iconRes: Int,
    text: String,
    state: MutableTransitionState<NotificationTransitionState>,
    alpha: State<Float>,
) {
    // The measured height is scaled by the fade value so the item collapses while fading out.
    Layout(
        content = {
            Box(
                modifier = Modifier
                    .padding(top = 32.dp / 2f)
                    .clearAndSetSemantics {
                        // The description is emptied once the target is InActive, so a
                        // notification that is fading out is not read again.
                        contentDescription = if (state.targetState == NotificationTransitionState.Active) text else ""
                        liveRegion = LiveRegionMode.Polite
                    }
                    .graphicsLayer { this.alpha = alpha.value }
                    .width(660.dp / 2f)
                    .dropShadow(AppTheme.shapes.notification, AppTheme.shadows.notification)
                    .background(AppTheme.colors.surface, AppTheme.shapes.notification)
                    .clip(AppTheme.shapes.notification)
                    .semantics(properties = IdentifierSemantics),
            ) {
                Row(
                    modifier = Modifier.padding(45.dp / 2f),
                ) {
                    NotificationIcon(iconRes, Modifier.size(48.dp / 2f), null, null)
                    StringText(
                        modifier = Modifier.padding(
                            start = 45.dp / 2f,
                            top = 4.dp / 2f,
                            end = 0.dp / 2f,
                            bottom = 4.dp / 2f,
                        ),
                        text = text,
                        style = LocalTextStyle.current.merge(AppTheme.typography.body),
                        testTag = TestTags.GLOBAL_TOAST_NOTIFICATION_TEXT
                    )
                }
            }
        },
    ) { measurables, constraints ->
        val placeable = measurables.first().measure(constraints)
        // Width is kept, but height follows the fade. For example, 100px at alpha 0.5 reports
        // 50px, and at alpha 0 it collapses to zero while the content is still placed from the
        // top.
        layout(
            placeable.width,
            (placeable.height * alpha.value).toInt(),
            placementBlock = PlaceableLayoutBlock(placeable),
        )
    }
}
