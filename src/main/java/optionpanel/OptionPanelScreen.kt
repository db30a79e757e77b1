/*
 * Shows a side option panel over a dimming scrim, sliding it in from the right and fading it in as
 * its transition state becomes Active. The panel's contents come from a router built once per
 * model: one default route for the root list and one route per nested group, keyed by the group
 * id. A tap outside the panel, or the panel leaving composition, sends an abort message.
 */
package optionpanel

import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.services.optionpanel.OptionPanelIntent
import de.meldalio.android.compose.services.optionpanel.OptionPanelTransitionState
import de.meldalio.android.compose.services.optionpanel.RenderPage as renderChoiceList
import app.settings2.defaultConfig as LocalTouchConfig
import app.lane.clickableTouch
import compose.router.Route
import compose.router.RouterHost
import compose.router.RouterState
import tv.theme.AppTheme

private const val TRANSITION_ANIMATION_STD_DURATION = 300

@Composable
fun Content(controlData: DataHolder) {
    // Nothing is drawn while data is null.
    controlData.data?.let { data ->
        animateTransition(data)
    }
}

@Composable
private fun animateTransition(data: OptionPanelData<Any>) {
    val transition = updateTransition(data.transitionState, "transition")
    // Keyed on Unit, this runs once each time the panel enters composition. Setting the target to
    // Active starts both animations, and disposal reports the abort on the host message channel.
    DisposableEffect(Unit) {
        data.transitionState.targetState = OptionPanelTransitionState.Active
        onDispose {
            data.hostMessage.onNext(OptionPanelMessageAbort("dispose"))
        }
    }

    val alpha: Float by transition.animateFloat(
        transitionSpec = {
            tween(TRANSITION_ANIMATION_STD_DURATION)
        },
        label = "animatedAlpha"
    ) { state ->
        when (state) {
            OptionPanelTransitionState.InActive -> 0f
            OptionPanelTransitionState.Active -> 1f
        }
    }

    val position: Dp by transition.animateDp(
        transitionSpec = {
            tween(TRANSITION_ANIMATION_STD_DURATION)
        },
        label = "animatedPosition"
    ) { state ->
        when (state) {
            // When InActive, the panel sits one panel width (half of 723dp, about 361.5dp) to the
            // right of its resting place. The Active offset of 0 puts it flush with the right
            // edge.
            OptionPanelTransitionState.InActive -> 723.dp.div(2)
            OptionPanelTransitionState.Active -> 0.dp.div(2)
        }
    }

    Box(
        modifier = Modifier
            .graphicsLayer {
                this.alpha = alpha
            }
            .fillMaxSize()
            .clickableTouch(LocalTouchConfig.current.enableTouchMode) {
                // Outside taps go to the props message channel, not to the host channel used on
                // dispose.
                data.props.message.onNext(OptionPanelMessageAbort("clickOutside"))
            }
            .background(AppTheme.colors.scrim)
    ) {
        // The router is rebuilt only when props.model changes. Changes to other props keep the
        // existing routes.
        val intents = remember(data.props.model) { buildIntents(data.props) }

        Box(
            modifier = Modifier
                .clickableTouch(LocalTouchConfig.current.enableTouchMode)
                .offset { IntOffset(position.roundToPx(), 0) }
                .fillMaxHeight()
                .width(723.dp.div(2))
                .align(Alignment.CenterEnd)
                .background(AppTheme.colors.surface)
                .padding(top = 78.dp.div(2), start = 54.dp.div(2))
        ) {
            RouterHost<OptionPanelIntent, OptionPanelIntent>(intents)
        }
    }
}

private fun buildIntents(model: OptionPanelProps<Any>): RouterState<OptionPanelIntent> {
    val state: RouterState<OptionPanelIntent> = RouterState(OptionPanelIntent::class)
    state.registerRoute {
        Route(state, OptionPanelIntent::class) {
            renderChoiceList(it, model, model.model.root)
        }
    }

    // Only direct children of root are checked here, and top-level groups with no items get no
    // route. Deeper groups are handled by addIntentRoutes.
    model.model.root.items.forEach { item ->
        if (item is ItemGroup) {
            if (item.items.isNotEmpty()) state.addIntentRoutes(model, item)
        }
    }

    return state
}

/**
 * Registers this group's route and then recurses depth-first into every nested group. Unlike the
 * top level, empty nested groups still get a route.
 */
private fun RouterState<OptionPanelIntent>.addIntentRoutes(model: OptionPanelProps<Any>, group: ItemGroup<Any>) {
    registerRoute {
        Route(this, OptionPanelIntent::class, routeId = group.id) {
            renderChoiceList(it, model, group)
        }
    }

    group.items.forEach { item ->
        if (item is ItemGroup) addIntentRoutes(model, item)
    }
}
