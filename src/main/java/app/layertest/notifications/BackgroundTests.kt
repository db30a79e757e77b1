/*
 * Builds a test page for switching the layer background at runtime. Buttons change one remembered
 * page background state, and a launched effect sends each new value to the background service
 * found through the root layer component. Three columns of buttons change the image, the behavior,
 * or the focus state. Another button sends null to the service directly. A line of text at the
 * bottom prints the current state.
 */
package app.layertest.notifications

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.background.BackgroundState
import app.background.copy
import app.background.getBackgroundService
import app.demo4.DemoPageFrame
import app.keyboard.Spacings
import app.navigation.layer.LayerScope
import app.navigation.layer.LocalRootComponent
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import app.lane.TextComposables.StringText as Text
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.Global.PageFocusState
import de.meldalio.android.compose.ui.background.Behavior
import de.meldalio.app.dev.layertest.LayerBackgroundTestIntent

interface BackgroundTests {
	companion object {
		/** The page as the portal calls it, with the route scope as receiver. */
		@JvmName("routeContent")
		@Composable
		fun RouteScope<MainRouterIntent, LayerBackgroundTestIntent>.Content() = Content(this)

		/**
		 * Draws the page for the given route scope. The scope's location id becomes part of the
		 * container tag, so the tag differs from one route location to another.
		 */
		@Composable
		fun Content(ctx: RouteScope<MainRouterIntent, LayerBackgroundTestIntent>) {
			val layerController = LocalRootComponent.current
			// A plain local that starts at 0 on every composition. Each button's remember block
			// reads and increments it once, on first composition only. With fourteen buttons in
			// call order, the tags are btn0 through btn13, and they stay fixed across
			// recompositions.
			var recomposeCounter = 0
			// Indexed 0 to 3 by the four image buttons. The initial state uses index 0.
			val imageIds = listOf(
				"http://images.example/media/gracenote/1/3/p13007967_i_h8_ad.jpg",
				"http://images.example/media/gracenote/1/6/p16710209_i_h10_ab.jpg",
				"http://images.example/media/gracenote/9/9/p9973667_i_h10_ac.jpg",
				"http://images.example/media/gracenote_persons/154288_v9_bb.jpg"
			)
			// Kept across recompositions. It starts with the first image, StageRegular and
			// BelowStage, which matches what the "Update image 1" and "StageRegular" buttons set.
			val backgroundState = remember {
				mutableStateOf(BackgroundState.Page(imageIds[0], Behavior.StageRegular, PageFocusState.BelowStage))
			}
			// Keyed on the state value, so the effect restarts and sends an update only when a
			// click produces a value that differs from the current one. A click that rebuilds an
			// equal value sends nothing.
			LaunchedEffect(backgroundState.value) {
				getBackgroundService(layerController).update(backgroundState.value)
			}
			DemoPageFrame(Color.Transparent) {
				// Clicks happen inside this container, so their events reach onNavigate, which
				// calls clearFocus on what it receives.
				LayerScope.DEFAULT.Container("${BackgroundTests.getTag()}__${ctx.location.id}", onNavigate = { it.clearFocus() }) {
					Text("Layer Background tests")
					Row(
						modifier = Modifier.padding(top = 48.dp),
						horizontalArrangement = Spacings.small
					) {
						Column(
							verticalArrangement = Spacings.small
						) {
							// Each click builds a new state through copy with only the named
							// arguments given. The state change then triggers the effect above.
							ButtonComponents.TaggedButton(
								tag = "btn${remember { recomposeCounter++ }}",
								displayName = "Update image 1",
								onClick = {
									backgroundState.value = backgroundState.value.copy(backgroundImageUrl = imageIds[0])
								},
							)
							ButtonComponents.TaggedButton(
								tag = "btn${remember { recomposeCounter++ }}",
								displayName = "Update image 2",
								onClick = {
									backgroundState.value = backgroundState.value.copy(backgroundImageUrl = imageIds[1])
								},
							)
							ButtonComponents.TaggedButton(
								tag = "btn${remember { recomposeCounter++ }}",
								displayName = "Update image 3",
								onClick = {
									backgroundState.value = backgroundState.value.copy(backgroundImageUrl = imageIds[2])
								},
							)
							ButtonComponents.TaggedButton(
								tag = "btn${remember { recomposeCounter++ }}",
								displayName = "Update image 4",
								onClick = {
									backgroundState.value = backgroundState.value.copy(backgroundImageUrl = imageIds[3])
								},
							)
							// Sets the image URL to BackgroundState.label rather than to one of
							// the listed images.
							ButtonComponents.TaggedButton(
								tag = "btn${remember { recomposeCounter++ }}",
								displayName = "Transparent background",
								onClick = {
									backgroundState.value = backgroundState.value.copy(backgroundImageUrl = BackgroundState.label)
								},
							)
							// Sends null to the service without touching the remembered state. The
							// effect does not rerun here. The next click that produces a different
							// state sends a page background again.
							ButtonComponents.TaggedButton(
								tag = "btn${remember { recomposeCounter++ }}",
								displayName = "Hide background",
								onClick = {
									getBackgroundService(layerController).update(null)
								},
							)
						}
						Column(
							verticalArrangement = Spacings.small
						) {
							// Each button in this column sets a behavior and also sets the focus
							// state back to BelowStage.
							ButtonComponents.TaggedButton(
								tag = "btn${remember { recomposeCounter++ }}",
								displayName = "StageRegular",
								onClick = {
									backgroundState.value = backgroundState.value.copy(behavior = Behavior.StageRegular, focusState = PageFocusState.BelowStage)
								},
							)
							ButtonComponents.TaggedButton(
								tag = "btn${remember { recomposeCounter++ }}",
								displayName = "StageLTV",
								onClick = {
									backgroundState.value = backgroundState.value.copy(behavior = Behavior.StageLTV, focusState = PageFocusState.BelowStage)
								},
							)
							ButtonComponents.TaggedButton(
								tag = "btn${remember { recomposeCounter++ }}",
								displayName = "StageNoAction",
								onClick = {
									backgroundState.value = backgroundState.value.copy(behavior = Behavior.StageNoAction, focusState = PageFocusState.BelowStage)
								},
							)
							ButtonComponents.TaggedButton(
								tag = "btn${remember { recomposeCounter++ }}",
								displayName = "CastDetails",
								onClick = {
									backgroundState.value = backgroundState.value.copy(behavior = Behavior.CastDetails, focusState = PageFocusState.BelowStage)
								},
							)
							ButtonComponents.TaggedButton(
								tag = "btn${remember { recomposeCounter++ }}",
								displayName = "Lane",
								onClick = {
									backgroundState.value = backgroundState.value.copy(behavior = Behavior.Lane, focusState = PageFocusState.BelowStage)
								},
							)
						}
						Column(
							verticalArrangement = Spacings.small
						) {
							// Buttons in this column pass only focusState, keeping the current
							// image and behavior arguments untouched.
							ButtonComponents.TaggedButton(
								tag = "btn${remember { recomposeCounter++ }}",
								displayName = "AboveStage",
								onClick = {
									backgroundState.value = backgroundState.value.copy(focusState = PageFocusState.AboveStage)
								},
							)
							ButtonComponents.TaggedButton(
								tag = "btn${remember { recomposeCounter++ }}",
								displayName = "OnStage",
								onClick = {
									backgroundState.value = backgroundState.value.copy(focusState = PageFocusState.OnStage)
								},
							)
							ButtonComponents.TaggedButton(
								tag = "btn${remember { recomposeCounter++ }}",
								displayName = "BelowStage",
								onClick = {
									backgroundState.value = backgroundState.value.copy(focusState = PageFocusState.BelowStage)
								},
							)
						}
					}
					// Reads the state during composition, so this text recomposes and shows the
					// new value after every click that changes the state.
					Text(backgroundState.value.toString(), modifier = Modifier.align(Alignment.BottomStart))
				}
			}
		}
	}
}
