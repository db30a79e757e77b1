/*
 * Shows how the position of padding in a modifier chain changes a box's size and which colors
 * show. Modifiers apply from the outside in, so padding before size adds space around the box,
 * while padding after size shrinks the area left for later backgrounds and borders. Four boxes in
 * a two-by-two grid share one chain with no padding, outer, inner, and both. The two lambdas
 * expose the item and page content of the nested objects.
 */
package app.demo.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.modifier.PaddingModifierDemoIntent
import app.lane.TextComposables.StringText as Text
import tv.theme.AppTheme
import androidx.compose.foundation.layout.BoxScope

object PaddingModifierDemo {
	/**
	 * Delegates to PaddingItemContent so the item screen is built inside the router's scope.
	 */
	val paddingItemContent: @Composable RouteScope<MainRouterIntent, PaddingModifierDemoIntent>.() -> Unit = {
		with(PaddingItemContent) {
			registerPaddingItem()
		}
	}

	val paddingDemoPageContent: @Composable BoxScope.() -> Unit = {
		with(PaddingDemoContent) {
			paddingDemoPage()
		}
	}

	object PaddingItemContent {
		@Composable
		fun RouteScope<MainRouterIntent, PaddingModifierDemoIntent>.registerPaddingItem() {
			ModifierDemoScreen.Content()
		}
	}

	object PaddingDemoContent {
		@Composable
		fun BoxScope.paddingDemoPage() {
			// Every value is halved where used, giving 100dp boxes, 12dp paddings, 16dp spacers
			// and 1dp borders.
			val width = 200.dp
			val innerPadding = 24.dp
			val outerPadding = 24.dp
			val modifierSpace = 32.dp
			val borderWidth = 2.dp
			Row(
				horizontalArrangement = Arrangement.Start,
				verticalAlignment = Alignment.Top
			) {
				Column(
					verticalArrangement = Arrangement.Top,
					horizontalAlignment = Alignment.Start
				) {
					Text(text = "Container without padding")
					// Without padding, surface covers primary over the same 100dp square, so
					// primary never shows, and both borders share the outer edge, with accent
					// drawn last.
					Box(
						modifier = Modifier.Companion
							.background(AppTheme.colors.backgroundSecondary)
							.size(width / 2)
							.border(borderWidth / 2, AppTheme.colors.border)
							.background(AppTheme.colors.backgroundPrimary)
							.background(AppTheme.colors.surface)
							.border(borderWidth / 2, AppTheme.colors.accent)
					)
					Spacer(modifier = Modifier.Companion.height(modifierSpace / 2))
					Text(text = "Container with 'outer' padding")
					// Padding before size makes the box 124dp overall, with secondary filling the
					// 12dp ring around a 100dp square that matches the first box.
					Box(
						modifier = Modifier.Companion
							.background(AppTheme.colors.backgroundSecondary)
							.padding(outerPadding / 2)
							.size(width / 2)
							.border(borderWidth / 2, AppTheme.colors.border)
							.background(AppTheme.colors.backgroundPrimary)
							.background(AppTheme.colors.surface)
							.border(borderWidth / 2, AppTheme.colors.accent)
					)
				}
				Spacer(modifier = Modifier.Companion.width(modifierSpace / 2))
				Column(
					verticalArrangement = Arrangement.Top,
					horizontalAlignment = Alignment.Start
				) {
					Text(text = "Container with 'inner' padding")
					// Padding after size keeps the box at 100dp, so primary shows as a 12dp ring
					// inside the border-colored outline, and surface and the accent border cover
					// the inner 76dp square.
					Box(
						modifier = Modifier.Companion
							.background(AppTheme.colors.backgroundSecondary)
							.size(width / 2)
							.border(borderWidth / 2, AppTheme.colors.border)
							.background(AppTheme.colors.backgroundPrimary)
							.padding(innerPadding / 2)
							.background(AppTheme.colors.surface)
							.border(borderWidth / 2, AppTheme.colors.accent)
					)
					Spacer(modifier = Modifier.Companion.height(modifierSpace / 2))
					Text(text = "Container with 'outer and inner' padding")
					// Both paddings give 124dp overall, a secondary ring outside, a primary ring
					// inside, and a 76dp surface square in the middle.
					Box(
						modifier = Modifier.Companion
							.background(AppTheme.colors.backgroundSecondary)
							.padding(outerPadding / 2)
							.size(width / 2)
							.border(borderWidth / 2, AppTheme.colors.border)
							.background(AppTheme.colors.backgroundPrimary)
							.padding(innerPadding / 2)
							.background(AppTheme.colors.surface)
							.border(borderWidth / 2, AppTheme.colors.accent)
					)
				}
			}
		}
	}
}
