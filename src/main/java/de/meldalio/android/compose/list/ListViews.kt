package de.meldalio.android.compose.list

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.list.FocusedIndexState
import app.list.ListConfiguration
import app.list.ListItem
import app.list.ListSelection
import app.list.ListSelectionState
import app.list.ListViewItem
import app.list.MissingItemFiller
import app.list.renderItems

/** The list view (app.list.renderItems) in the horizontal list page's call form. */
@Composable
fun <TItem> ListView(
    items: Array<ListItem<TItem>>,
    selection: ListSelection? = null,
    onSelectionChanged: ((Int) -> Unit)? = null,
    modifier: Modifier = Modifier,
    configuration: ListConfiguration,
    onRequestItems: ((List<Int>) -> Unit)? = null,
    itemRenderer: @Composable (Modifier, ListViewItem<TItem>, String) -> Unit,
) = renderItems(items, configuration, modifier, selection, onRequestItems, onSelectionChanged, null, itemRenderer)

/** Placeholders for the [ids] of [items] that hold nothing yet ([MissingItemFiller.addMissingItems]). */
fun <TItem> placeholderItems(ids: List<Int>, items: Array<ListItem<TItem>?>): Array<ListItem<TItem>> =
    MissingItemFiller.addMissingItems(ids, items)

/** The list's selection, kept across recreation ([FocusedIndexState.rememberFocusedIndex]). */
@Composable
fun rememberListSelectionState(index: Int?): ListSelectionState = FocusedIndexState.rememberFocusedIndex(index)
