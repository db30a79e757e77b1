/*
 * Builds a benchmark page for the navigation layer. showContent wraps a Layer.Container in
 * DemoPageFrame and keys it by the route location. showBenchmarkList draws a row of 300 tiny items
 * in one of two ways: through Layer.Container and Layer.Element, or as plain red Compose boxes
 * with the same count and size.
 */
package de.meldalio.app.dev.navigationtest

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.navigation.layer.LayerScope as Layer
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.navigation.Element

@Suppress("UNUSED_PARAMETER")
interface Benchmark01 {

    companion object {

	/**
	 * Only Framework selects the layer-based path; Clear, NoFramework and TestFramework all fall
	 * through to the plain Row and Box branches.
	 */
	internal enum class BenchmarkType {
	    Clear,
	    NoFramework,
	    Framework,
	    TestFramework
	}

	@Composable
	private fun showBenchmarkItem(name: String, type: BenchmarkType) {

	    if (type == BenchmarkType.Framework) {

		Layer.Element(
		    id = name,
		    content = ActionResult.spacerElement
		)

	    } else {

		// Each plain item is 1.5 dp square (3.dp / 2), so 300 items laid side by side span 450 dp.
		Box(
		    modifier = Modifier
			.size(3.dp / 2)
			.background(Color.Red),
		)

	    }

	}

	@Composable
	internal fun showBenchmarkList(name: String, type: BenchmarkType) {

	    if (type == BenchmarkType.Framework) {

		Layer.Container(
		    id = name
		) {

			Row(
			    modifier = Modifier
				    .fillMaxWidth()
				    .height(5.dp / 2)
				    .applyFocusModifier(),
			) {

			    // Item ids run from "0" to "299", so they are unique within this container.
			    for (i in 0 until 300) {
				showBenchmarkItem(
				    name = i.toString(),
				    type = type
				)
			    }

			}

		}

	    } else {

		Row(
		    modifier = Modifier
			.fillMaxWidth()
			.height(5.dp / 2),
		) {

		    for (i in 0 until 300) {
			showBenchmarkItem(
			    name = i.toString(),
			    type = type
			)
		    }

		}

	    }

	}

	@Suppress("LocalVariableName", "unused")
	@Composable
	fun showContent(ctx: RouteScope<MainRouterIntent, NavigationBenchmarkIntent01>) {

	    DemoPageFrame {

		// The id joins TAG and the location id; for example, location id abc gives
		// Benchmark01__abc.
		Layer.Container(
		    id = "${Benchmark01.TAG}__${ctx.location.id}",
		    content = ActionResult.benchmarkContainer
		)

	    }

	}

    }

}
