/*
 * Builds the Compose pieces for a store demo: a route item that delegates to
 * PlaystoreDemoNav.show, and a container with a search button and a horizontal lane of app tiles.
 * The tile list comes from AppPackages entries whose package name resolves on the device. Each
 * tile opens that entry's store page. The lane's focused tile is held in state from
 * FocusedIndexState and fed back through its selection callback.
 */
package demo.deeplink

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import app.keyboard.Spacings
import app.lane.TextComposables
import app.list.FocusedIndexState
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.android.context.AppPackages
import de.meldalio.app.dev.android.deeplink.PlaystoreDemoIntent
import app.navigation.layer.ContainerScope
import deeplink.openAppStore
import deeplink.resolvePackageName
import deeplink.searchMarket
import fenvelor.FenveLor
import fenvelor.renderLaneBaseLandscape
import fenvelor.Empty
import fenvelor.FunctionalTile

internal object PlaystoreDemoContent {
	val playstoreItem: @Composable RouteScope<MainRouterIntent, PlaystoreDemoIntent>.() -> Unit = {
		PlaystoreDemoNav.show(this)
	}
	val playstoreContainer: @Composable ContainerScope.() -> Unit = {
		val context = LocalContext.current
		val allApps = remember {
			AppPackages.entries.filter {
				// Entries whose resolved name is blank are dropped. If none resolve, the lane gets
				// an empty tile list.
				!resolvePackageName(context, it).isBlank()
			}.map { entry ->
				Tiles.FunctionalTile(
					id = entry.toString(),
					text = entry.toString(),
					onClick = { openAppStore(context, entry) }
				)
			}
		}

		Column(
			verticalArrangement = Spacings.small,
			horizontalAlignment = Alignment.CenterHorizontally,
		) {
			TextComposables.StringText("Here is the list of all preinstalled apps.")
			StyleCatalog.STYLES.TaggedButton(
				text = "Suche Sport",
				onClick = { searchMarket(context, "sport") },
				testTag = "playstoreSearch",
			)
			// Focus starts at index 0, the first tile. The pair feeds the lane's selection and its
			// change callback.
			val (focusedIndex, onFocusedIndexChange) = FocusedIndexState.rememberFocusedIndex(0)
			FenveLor.Empty.renderLaneBaseLandscape(
				testTag = "allAppsLane",
				item = FenveLor.LaneItem(
					title = "Installed Apps",
					tiles = allApps,
				),
				selection = focusedIndex,
				onSelectionChanged = onFocusedIndexChange,
			)
		}
	}
}
