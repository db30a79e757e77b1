/*
 * Builds one remembered store of 20 cycled items and renders it as six stacked horizontal lists,
 * all bound to the selection of a single focus index that starts at 0. The lists share an item
 * size of 150 dp and differ only in itemCount, centralIndex and fixedFocus, covering centralIndex
 * 0, 1 and 4, each with fixed and with free focus. Their top paddings grow by 70 dp per row, from
 * 20 dp to 370 dp, so the rows sit one below another. Each list gets its own renderer that
 * forwards to ListTest13Screen.Impl.renderItem with a distinct id prefix.
 */
package app.listtest

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.draw.effects.drawEffect
import style.BackgroundStyle
import app.list.ListConfiguration
import app.list.ListItem
import app.list.ListViewItem
import app.list.rememberFocusedIndex
import app.list.renderItems
import app.navigation.layer.ContainerScope
import de.meldalio.android.compose.list.ListOrientation

/**
 * The six renderers share the signature renderItems takes as itemContent: modifier, view item and
 * id.
 */
object CarouselPreviews {
	
	// -------------------------------------------------------------------------
	// Item renderers – each delegates to the shared renderItem(), differentiated
	// only by the id prefix passed in.
	// -------------------------------------------------------------------------
	
	private val item1: @Composable (Modifier, ListViewItem<CycledListItem>, String) -> Unit = { m, item, id ->
		ListTest13Screen.Impl.renderItem(m, item, "1_${id}")
	}
	
	/**
	 * Used by the second list, so an id such as "7" reaches renderItem as "2_7" and stays apart
	 * from the first list's "1_7".
	 */
	private val item2: @Composable (Modifier, ListViewItem<CycledListItem>, String) -> Unit = { m, item, id ->
		ListTest13Screen.Impl.renderItem(m, item, "2_${id}")
	}
	
	/**
	 * Paired with list three (centralIndex 1, fixed focus), so its ids carry the prefix 3_.
	 */
	private val item3: @Composable (Modifier, ListViewItem<CycledListItem>, String) -> Unit = { m, item, id ->
		ListTest13Screen.Impl.renderItem(m, item, "3_${id}")
	}
	
	/**
	 * Paired with list four (centralIndex 1, free focus), so its ids carry the prefix 4_.
	 */
	private val item4: @Composable (Modifier, ListViewItem<CycledListItem>, String) -> Unit = { m, item, id ->
		ListTest13Screen.Impl.renderItem(m, item, "4_${id}")
	}
	
	/**
	 * Paired with list five (centralIndex 4, fixed focus), so its ids carry the prefix 5_.
	 */
	private val item5: @Composable (Modifier, ListViewItem<CycledListItem>, String) -> Unit = { m, item, id ->
		ListTest13Screen.Impl.renderItem(m, item, "5_${id}")
	}
	
	/**
	 * Paired with list six (centralIndex 4, free focus), so its ids carry the prefix 6_.
	 */
	private val item6: @Composable (Modifier, ListViewItem<CycledListItem>, String) -> Unit = { m, item, id ->
		ListTest13Screen.Impl.renderItem(m, item, "6_${id}")
	}
	
	// -------------------------------------------------------------------------
	// Preview container
	// -------------------------------------------------------------------------
	
	val container: @Composable ContainerScope.() -> Unit = {
		val focusedIndex = rememberFocusedIndex(initialValue = 0)
		
		val carouselStore = remember {
			// Created inside remember, so the store and its items are built once and reused on
			// recomposition. The first list reads them through itemsArray, and the other five read
			// carouselStore.items again.
			CycledListStore().apply {
				// Indices 0 to 19 give 20 entries, each wrapping index i with a CycledListItem
				// titled from the same number. For example, i = 3 gives "Item 3".
				items = (0..19).map { i -> ListItem(i, CycledListItem(i, title = "Item $i")) }.toTypedArray()
				// Set after items so that it reads the new array's size, 20, which makes a single
				// page span the whole list.
				pageSize = items.size
			}
		}
		val itemsArray = carouselStore.items
		val listItemSize = 300.dp / 2f
		val orientation = ListOrientation.Horizontal
		
		// 1 – centralIndex=0, fixedFocus=true, itemCount=4
		renderItems(
			viewItems = itemsArray,
			configuration = ListConfiguration(
				itemCount = 4,
				centralIndex = 0,
				fixedFocus = true,
				itemSize = listItemSize,
				orientation = orientation
			),
			modifier = inContainer(Modifier.padding(top = 40.dp / 2f).background(BackgroundStyle.backgroundColor).drawEffect()),
			selection = focusedIndex.selection,
			itemContent = item1
		)
		
		// 2 – centralIndex=0, fixedFocus=false, itemCount=4
		renderItems(
			viewItems = carouselStore.items,
			configuration = ListConfiguration(
				itemCount = 4,
				centralIndex = 0,
				fixedFocus = false,
				itemSize = listItemSize,
				orientation = orientation
			),
			modifier = inContainer(Modifier.padding(top = 180.dp / 2f).background(BackgroundStyle.backgroundColor).drawEffect()),
			selection = focusedIndex.selection,
			itemContent = item2
		)
		
		// 3 – centralIndex=1, fixedFocus=true, itemCount=5
		renderItems(
			viewItems = carouselStore.items,
			configuration = ListConfiguration(
				itemCount = 5,
				centralIndex = 1,
				fixedFocus = true,
				itemSize = listItemSize,
				orientation = orientation
			),
			modifier = inContainer(Modifier.padding(top = 320.dp / 2f).background(BackgroundStyle.backgroundColor).drawEffect()),
			selection = focusedIndex.selection,
			itemContent = item3
		)
		
		// 4 – centralIndex=1, fixedFocus=false, itemCount=5
		renderItems(
			viewItems = carouselStore.items,
			configuration = ListConfiguration(
				itemCount = 5,
				centralIndex = 1,
				fixedFocus = false,
				itemSize = listItemSize,
				orientation = orientation
			),
			modifier = inContainer(Modifier.padding(top = 460.dp / 2f).background(BackgroundStyle.backgroundColor).drawEffect()),
			selection = focusedIndex.selection,
			itemContent = item4
		)
		
		// 5 – centralIndex=4, fixedFocus=true, itemCount=5
		renderItems(
			viewItems = carouselStore.items,
			configuration = ListConfiguration(
				itemCount = 5,
				centralIndex = 4,
				fixedFocus = true,
				itemSize = listItemSize,
				orientation = orientation
			),
			modifier = inContainer(Modifier.padding(top = 600.dp / 2f).background(BackgroundStyle.backgroundColor).drawEffect()),
			selection = focusedIndex.selection,
			itemContent = item5
		)
		
		// 6 – centralIndex=4, fixedFocus=false, itemCount=5
		renderItems(
			viewItems = carouselStore.items,
			configuration = ListConfiguration(
				itemCount = 5,
				centralIndex = 4,
				fixedFocus = false,
				itemSize = listItemSize,
				orientation = orientation
			),
			modifier = inContainer(Modifier.padding(top = 740.dp / 2f).background(BackgroundStyle.backgroundColor).drawEffect()),
			selection = focusedIndex.selection,
			itemContent = item6
		)
	}
}
