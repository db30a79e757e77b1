/*
 * Demonstrates that zIndex reorders drawing only among children of the same parent. A blue
 * container holds a yellow square raised by zIndex over a cyan square declared after it, and a red
 * box follows the container in the caller's BoxScope. All sizes and offsets are halved by
 * spacingDivisor, so the blue container is 400dp and each square is 150dp.
 */
package app.demo.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.modifier.ZIndexModifierDemoIntent
import androidx.compose.foundation.layout.BoxScope

object ZIndexModifierDemo {
	val zIndexItemContent: @Composable RouteScope<MainRouterIntent, ZIndexModifierDemoIntent>.() -> Unit = {
		with(ZIndexItemContent) {
			registerZIndexItem()
		}
	}

	val zIndexDemoPageContent: @Composable BoxScope.() -> Unit = {
		with(ZIndexDemoContent) {
			zIndexDemoPage()
		}
	}

	object ZIndexItemContent {
		@Composable
		fun RouteScope<MainRouterIntent, ZIndexModifierDemoIntent>.registerZIndexItem() {
			ModifierPreviewScreen.Content()
		}
	}

	object ZIndexDemoContent {
		@Composable
		fun BoxScope.zIndexDemoPage() {
			val containerHeight = 800.dp
			val squareSize = 300.dp
			val firstOffset = 200.dp
			val offset = 150.dp
			val spacingDivisor = 2
			Box(
				modifier = Modifier.Companion
					.requiredSize(containerHeight / spacingDivisor)
					.background(Color.Blue),
				contentAlignment = Alignment.TopStart
			) {
				// Drawn above the following sibling despite being declared first
				Box(
					modifier = Modifier.Companion
						.padding(start = firstOffset / spacingDivisor, top = firstOffset / spacingDivisor)
						.requiredSize(squareSize / spacingDivisor)
						.background(Color.Yellow)
						.zIndex(1f)
				)
				// Cyan spans 75dp to 225dp and yellow spans 100dp to 250dp on both axes, so yellow
				// covers their 100dp to 225dp overlap.
				Box(
					modifier = Modifier.Companion
						.padding(start = offset / spacingDivisor, top = offset / spacingDivisor)
						.requiredSize(squareSize / spacingDivisor)
						.background(Color.Cyan)
				)
			}

			// The red box is 800 * 0.75 / 2 = 300dp, padded by 150dp. As a later sibling of the
			// blue container, it draws over the container and all its children wherever they
			// overlap, yellow included, because the child's zIndex only counts among that child's
			// siblings.
			Box(
				modifier = Modifier.Companion
					.padding(start = squareSize / spacingDivisor, top = squareSize / spacingDivisor)
					.requiredSize((containerHeight * 0.75f / spacingDivisor))
					.background(Color.Red),
				contentAlignment = Alignment.TopStart
			) {
			}
		}
	}
}
