/*
 * Builds a demo page of six functional tiles in two rows under a heading. pageLambda puts
 * containerLambda into a layer container with a fixed id. containerLambda stacks the heading, the
 * first row and the second row, with 24 dp gaps between them and between tiles. Only the first
 * tile gets a click handler, which posts an info notification through the root component.
 * itemLambda is a separate route-scope entry that renders Bookmark.Content instead of the tiles.
 */
package app.demo.tiles

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.foundation.layout.BoxScope as DemoPageFrameScope
import app.navigation.layer.ContainerScope
import app.navigation.layer.LayerScope
import app.navigation.layer.LocalRootComponent
import app.demo4.StringKeys
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.lane.TVImage
import app.notification.NotificationModel as NotificationModel2
import app.notification.notifications
import app.notification.show
import app.navigation.DrawableIds
import bbcode.FormattedText
import app.text.appendHighlight
import app.text.appendText
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.android.compose.ui.molecules.tile.FlashingFunctionalTile
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.app.dev.uidesign.molecules.tiles.Tile02DemoIntent
import tv.theme.AppTheme

object Tile02DemoScreens {

	val itemLambda: @Composable RouteScope<MainRouterIntent, Tile02DemoIntent>.() -> Unit = {
		Bookmark.Content()
	}

	val containerLambda: @Composable ContainerScope.() -> Unit = {

		Column(
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start
		) {

			// The heading style is merged onto the ambient text style, so it only changes what the
			// heading style sets.
			StringText(
				"M_Tile_Functional",
				Modifier,
				style = LocalTextStyle.current.merge(AppTheme.typography.heading),
			)

			// Dp(48f).value is 48, so halving it gives 24 dp. The same 24 dp gap is used
			// vertically between sections and horizontally between tiles.
			Spacer(
				Modifier.height(Dp(Dp(48f).value / 2f))
			)

			Row(
				horizontalArrangement = Arrangement.Start,
				verticalAlignment = Alignment.Top
			) {

				// The root component has to be read here, during composition, because the click
				// lambda below is not composable and cannot read a composition local itself.
				val layerScope = LocalRootComponent.current

				// Each click builds a new notification model and calls start on the object that
				// show returns. painterResource needs composition, so the icon is resolved here
				// and not inside the callback.
				Tiles.FlashingFunctionalTile(
					key = "tile01",
					model = Tiles.FunctionalTile(
						leftSide = "Bitte klicken",
						leftSideSmall = "",
						onViewClicked = { layerScope.notifications().show(NotificationModel2(
							message = "Klick",
							type = NotificationType.Info,
						)).start()
						},
						icon = painterResource(DrawableIds.tileIcon),
					)
				)

				Spacer(
					Modifier.width(Dp(Dp(48f).value / 2f))
				)


				// This tile has no left-side text and shows only the value glyph on the right.
				Tiles.FlashingFunctionalTile(
					key = "tile02",
					model = Tiles.FunctionalTile(
						leftSideSmall = "",
						rightSide = TVImage.glyph(StringKeys.tileValue)
					)
				)


				Spacer(
					Modifier.width(Dp(Dp(48f).value / 2f))
				)


				// Same content as tile02; the only difference is the wide layout flag.
				Tiles.FlashingFunctionalTile(
					key = "tile03",
					model = Tiles.FunctionalTile(
						leftSideSmall = "",
						wideLayout = true,
						rightSide = TVImage.glyph(StringKeys.tileValue)
					)
				)

			}

			Spacer(
				Modifier.height(Dp(Dp(48f).value / 2f))
			)

			Row(
				horizontalArrangement = Arrangement.Start,
				verticalAlignment = Alignment.Top
			) {

				// The left text joins two separately built pieces, plain "Heute | " then a
				// highlighted " 22:15".
				Tiles.FlashingFunctionalTile(
					key = "tile04",
					model = Tiles.FunctionalTile(
						leftSide = FormattedText.Builder().appendText("Heute | ").toFormattedString()
							.concat(FormattedText.Builder().appendHighlight(" 22:15").toFormattedString()),
						leftSideSmall = "",
						customView = TVImage.glyph(StringKeys.tileDetail),
					)
				)

				Spacer(
					Modifier.width(Dp(Dp(48f).value / 2f))
				)


				// This tile combines the wide layout, the value glyph and a drawable icon.
				Tiles.FlashingFunctionalTile(
					key = "tile05",
					model = Tiles.FunctionalTile(
						leftSideSmall = "",

						wideLayout = true,
						rightSide = TVImage.glyph(StringKeys.tileValue),
						icon = painterResource(DrawableIds.tileIcon)

					)
				)


				Spacer(
					Modifier.width(Dp(Dp(48f).value / 2f))
				)

				// Here the icon comes from a glyph key, not from a drawable resource.
				Tiles.FlashingFunctionalTile(
					key = "tile06",
					model = Tiles.FunctionalTile(
						leftSideSmall = "",
						rightSide = TVImage.glyph(StringKeys.tileValue),
						icon = TVImage.glyph(StringKeys.tileIcon)
					)
				)

			}

		}

	}


	/**
	 * The receiver is a BoxScope under a local alias.
	 */
	val pageLambda: @Composable DemoPageFrameScope.() -> Unit = {
		LayerScope.Container(
			id = "navTile02Demo",
			content = containerLambda
		)
	}

	/** The page lambda, as the Fenvelor demo's preview host names it. */
	val PageLambdaHolder: @Composable DemoPageFrameScope.() -> Unit get() = pageLambda

}
