/*
 * Composable rows for a list test screen, each showing a CycledListItem's logo and its title
 * prefixed with the item's version, where clicking starts ListTargetIntent through the passed
 * router. ButtonColumn and RenderItemByType wrap their children in a focus Container keyed by the
 * row id. Their children write their own id into the top-level vars lastClicked and lastLabel when
 * focused, and every row shares these vars. ButtonColumn reads lastClicked back to restore focus,
 * and RenderItemByType picks one of three renderers from the item index.
 */
package app.listtest

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.list.ListViewItem
import app.lane.TextComposables.StringText
import app.lane.TVImage
import app.navigation.layer.DefaultLayerScope
import app.navigation.layer.requestFocus
import app.ui.button.LabeledButton
import app.ui.button.PromotionButton
import app.ui.button.StyleCatalog
import app.ui.modifier.highlight
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.navigation.Element
import de.meldalio.app.dev.listtest.ListTargetIntent
import de.meldalio.util.log.Logger
import focus.elementModifier
import tv.theme.AppTheme

@Composable
fun PreviewLayout(modifier: Modifier) {
	// requiredHeight sets the height to 59 dp even if the parent's constraints differ, while size
	// sets the 400 dp width.
	Box(modifier = modifier.size(400.dp).requiredHeight(59.dp).background(Color.LightGray))
}

@Composable
fun ListItemButton(modifier: Modifier, viewItem: ListViewItem<CycledListItem>, id: String, history: RouterComponent<MainRouterIntent>) {
	Row {
		val item = viewItem.item.value
		// A null item gives an empty url. The halved sizes give an image of 40 dp by 90 dp, and
		// the caller's modifier is applied to both the image and the button.
		TVImage(url = item?.logoUrl ?: "", modifier = modifier.height(80.dp / 2).width(180.dp / 2).align(Alignment.CenterVertically))
		// For version 3 the title reads "(3) Foo", or "(3) <empty>" when the item value is null.
		StyleCatalog.PromotionButton(
			modifier.align(Alignment.CenterVertically), id,
			title = "(${viewItem.item.version}) ${item?.title ?: "<empty>"}",
			onClick = { history.startIntent(ListTargetIntent()) },
		)
	}
}

@Composable
fun NavigableItem(modifier: Modifier, viewItem: ListViewItem<CycledListItem>, id: String, history: RouterComponent<MainRouterIntent>) {
	Row {
		val item = viewItem.item.value
		TVImage(url = item?.logoUrl ?: "", modifier = modifier.height(80.dp / 2).width(180.dp / 2).align(Alignment.CenterVertically))
		Spacer(Modifier.size(24.dp / 2))
		// The Element registers under the row id in DefaultLayerScope, so focus and click apply to
		// the text box rather than the image.
		Element(
			on = DefaultLayerScope,
			id, onClick = { history.startIntent(ListTargetIntent()) },
		) {
			// elementModifier attaches the element's focus handling, and the box is 250 dp square.
			Box(elementModifier(modifier.size(500.dp / 2).align(Alignment.CenterVertically))) {
				StringText("(${viewItem.item.version}) ${viewItem.item.value?.title ?: "<empty>"}")
			}
		}
	}
}

/**
 * Set from onFocus, so it holds the id of the last focused child, not the last clicked one. Every
 * ButtonColumn shares it, so one row's focus affects where another row restores focus.
 */
var lastClicked: String? = null

@Composable
fun ButtonColumn(modifier: Modifier, viewItem: ListViewItem<CycledListItem>, id: String, history: RouterComponent<MainRouterIntent>) {
	Container(
		on = DefaultLayerScope,
		id, true,
		// moves the focus back to the last focused button, if any
		onRestoreFocus = { container -> lastClicked?.let { container.requestFocus(it); true } ?: false },
	) {
		Box(containerModifier(modifier)) {
			Row {
				Element(
					on = DefaultLayerScope,
					"btn0",
					onFocus = { lastClicked = "btn0" },
				) {
					// TVImage has no focus styling of its own, so the highlight is added only
					// while this element is focused.
					val background = if (focusState.isFocused.value) Modifier.highlight(AppTheme.colors.focusHighlight) else Modifier
					TVImage(
						url = viewItem.item.value?.logoUrl ?: "",
						modifier = elementModifier(Modifier.height(80.dp / 2).width(180.dp / 2).align(Alignment.CenterVertically).then(background)),
					)
				}
				Spacer(Modifier.size(24.dp / 2))
				StyleCatalog.PromotionButton(
					Modifier.align(Alignment.CenterVertically), "btn1",
					title = "Number ${viewItem.item.version}",
					onFocus = { lastClicked = "btn1" },
					onClick = { history.startIntent(ListTargetIntent()) },
				)
				Spacer(Modifier.size(24.dp / 2))
				StyleCatalog.PromotionButton(
					Modifier.align(Alignment.CenterVertically), "btn2",
					title = viewItem.item.value?.title ?: "<empty>",
					onFocus = { lastClicked = "btn2" },
					onClick = { history.startIntent(ListTargetIntent()) },
				)
			}
		}
	}
}

@Composable
fun ListItemCard(modifier: Modifier, viewItem: ListViewItem<CycledListItem>, id: String, history: RouterComponent<MainRouterIntent>) {
	Row {
		val item = viewItem.item.value
		TVImage(url = item?.logoUrl ?: "", modifier = modifier.height(80.dp / 2).width(180.dp / 2).align(Alignment.CenterVertically))
		StyleCatalog.PromotionButton(
			modifier.align(Alignment.CenterVertically), id,
			title = "(${viewItem.item.version}) ${item?.title ?: "<empty>"}",
			onClick = { history.startIntent(ListTargetIntent()) },
		)
	}
}

/**
 * Holds "text", "L" or "M", whichever child was focused last, and all RenderItemByType rows share
 * it.
 */
var lastLabel: String? = null

@Composable
fun RenderItemByType(modifier: Modifier, viewItem: ListViewItem<CycledListItem>, id: String, history: RouterComponent<MainRouterIntent>) {
	Container(on = DefaultLayerScope, id, true) {
		Box(containerModifier(modifier)) {
			val item = viewItem.item.value
			val title = item?.title ?: "<empty>"
			// A null item counts as index 0 and so renders as text. For example, index 15 gives 2
			// (text), 17 gives 4 (button L) and 16 gives 3 (button M). Remainders 3, 8, 10, 11 and
			// 12 fall to M.
			when ((item?.index ?: 0) % 13) {
				0, 2, 7, 9 -> {
					val output = Logger.output
					// The message is built only when an output is set and the level is DEBUG or
					// lower.
					if (output != null && Logger.level <= Logger.Level.DEBUG) {
						output("weirdItemRenderer", "rendering Item id=$id - counter=${item?.index} -- as Text", null, null, null)
					}
					// The child ids are fixed strings shared by every row, so they stay distinct
					// only within their own Container id.
					Element(on = DefaultLayerScope, "text", onFocus = { lastLabel = "text" }) {
						// The background follows the focus state, switching between the theme's
						// focused and unfocused colors.
						val background = if (focusState.isFocused.value) AppTheme.backgrounds.focused else AppTheme.backgrounds.unfocused
						Box(elementModifier(Modifier.background(background))) {
							StringText("(${viewItem.item.version}) $title")
						}
					}
				}

				1, 4, 5, 6 -> {
					val output = Logger.output
					if (output != null && Logger.level <= Logger.Level.DEBUG) {
						output("weirdItemRenderer", "rendering Item id=$id - counter=${item?.index} as Button L", null, null, null)
					}
					StyleCatalog.LabeledButton(
						id = "L",
						title = "(${viewItem.item.version}) $title",
						onFocus = { lastLabel = "L" },
						onClick = { history.startIntent(ListTargetIntent()) },
					)
				}

				else -> {
					val output = Logger.output
					if (output != null && Logger.level <= Logger.Level.DEBUG) {
						output("weirdItemRenderer", "rendering Item id=$id - counter=${item?.index} as Button M", null, null, null)
					}
					StyleCatalog.PromotionButton(
						id = "M",
						title = "(${viewItem.item.version}) $title",
						onFocus = { lastLabel = "M" },
						onClick = { history.startIntent(ListTargetIntent()) },
					)
				}
			}
		}
	}
}
