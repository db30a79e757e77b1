/*
 * Keeps a recycled window of list rows in step with a selected index and a scroll position, for a
 * list that can be navigated by focus and can run as a wrapping carousel. The constructor,
 * updateValues and refreshLayout all feed into calculateScrollResult, which turns a scroll
 * position into a top index. It then calls calculateViewItems to rebuild the window, reusing slot
 * ids from 0 to totalItemCount - 1, and calls setItemLayout to place each row. The focus and
 * selection callbacks change the same ListState fields (selectedIndex, isBusy, condition) and move
 * the scroller. mappingIDs carries slot ids from one rebuild to the next: it is saved after each
 * change and cleared once used.
 */
package app.list

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import app.configuration.AppContext
import app.navigation.layer.FocusComponent
import app.navigation.layer.FocusNavigator
import app.settings2.toComposeScope
import app.settings2.toListFlags
import app.util.BookmarkListUtils
import de.meldalio.android.compose.list.ListCondition
import de.meldalio.android.compose.list.ListRotationType
import de.meldalio.android.compose.list.ListScrollDirection
import de.meldalio.util.log.Logger
import kotlin.math.ceil
import kotlin.math.floor

/**
 * props and config are replaced by updateValues, while the scroller, the optional navigator and
 * the id mapping are fixed for the component's lifetime.
 */
class ListComponent<TItem>(
    private var props: ListContent<TItem>,
    private var config: ListConfiguration,
    private val scroller: ListScrollerContext,
    private val container: FocusNavigator?,
    private val mappingIDs: ListMapping
) {

    /**
     * Holds the top index, the window of view items, the selected index, the busy flag and the
     * condition that the callbacks and updateValues read and write.
     */
    val state = ListState<TItem>()

    init {
        // The selection is clamped first because both the scroll offset and the layout below are
        // derived from it.
        state.selectedIndex = clampSelection(this.config, this.props, this.props.selection)
        val scrollOffset = calculateScrollOffset(this.config, this.props, state.selectedIndex)
        // force = true makes calculateScrollResult always return a result and build view items,
        // even when the computed top index equals the initial state.index.
        val result = calculateScrollResult(
            this.config,
            this.props,
            state.viewItems,
            this.mappingIDs,
            state.index,
            state.selectedIndex,
            state.isBusy,
            ListScrollerState(ListScrollDirection.Down, scrollOffset),
            force = true
        )
        // With force set the result is never null, so this always stores the first window.
        result?.let {
            state.index = it.topIndex
            state.viewItems = it.viewItems
        }
        // The scroller is moved only after state holds the matching window; Dp.value passes the
        // negative offset as a plain number.
        this.scroller.scroll(scrollOffset.value, useSnap = false)
    }

    /**
     * Uses the live scroller state with force = false, so nothing is rebuilt or relaid out while
     * scrolling stays within the same top index.
     */
    fun refreshLayout() {
        val result = calculateScrollResult(
            this.config,
            this.props,
            state.viewItems,
            this.mappingIDs,
            state.index,
            state.selectedIndex,
            state.isBusy,
            this.scroller.state,
            force = false
        )
        result?.let {
            state.index = it.topIndex
            state.viewItems = it.viewItems
        }
    }

    /**
     * The config is stored first so that every calculation below sees it. Exactly one of four
     * paths runs: a new selection, a changed item count with no selection or no items, a changed
     * item count that keeps the selection, or new items of the same count. If neither selection
     * nor items changed identity, only props and config are stored.
     */
    fun updateValues(nextProps: ListContent<TItem>, nextConfig: ListConfiguration) {
        this.config = nextConfig
        // This runs when the selection object differs by identity and either has no index or
        // points away from the current one; a selection with a null index clamps to null and
        // clears the selection.
        if (this.props.selection !== nextProps.selection && nextProps.selection != null &&
            (nextProps.selection.index == null || state.selectedIndex != nextProps.selection.index)
        ) {
            if (AppContext.toComposeScope().toListFlags().isDebugLogging) {
                Logger.logFunction?.let { logFunction ->
                    if (Logger.level <= Logger.Level.DEBUG) {
                        logFunction("ListComponent", "updateValues - position 1, triggered by selection change", null, null, null)
                    }
                }
            }

            // These steps follow a fixed order: clamp, derive the offset, then notify through
            // calculateSelection before the window is rebuilt.
            val newSelectedIndex = clampSelection(this.config, nextProps, nextProps.selection)
            val newScrollOffset = calculateScrollOffset(this.config, nextProps, newSelectedIndex)
            val newSelection = calculateSelection(nextProps, newSelectedIndex)

            // state.selectedIndex still holds the old value here; preserveFocusId relies on it to
            // find the previously focused row.
            calculateScrollResult(
                this.config,
                nextProps,
                state.viewItems,
                this.mappingIDs,
                state.index,
                newSelection.index ?: state.selectedIndex,
                state.isBusy,
                ListScrollerState(ListScrollDirection.Down, newScrollOffset),
                force = true
            )?.let {
                state.index = it.topIndex
                // The right side is evaluated before assignment, so preserveFocusId receives the
                // old window and old selection together with the new window.
                state.viewItems = it.viewItems?.let { viewItems ->
                    preserveFocusId(
                        this.config,
                        state.viewItems,
                        state.selectedIndex,
                        viewItems,
                        newSelection.index
                    )
                }
            }

            // This also clears a pending FocusIn, so the next onItemSelect is handled normally.
            state.condition = ListCondition.Normal

            state.selectedIndex = newSelection.index

            // Scrolling comes last so the scroller lands on a window that is already built.
            this.scroller.scroll(newScrollOffset.value, useSnap = false)
        } else if (this.props.items !== nextProps.items) {
            // Replaced items with a different count need a new selection and offset; with the same
            // count the current scroll position is kept.
            if (this.props.items.size != nextProps.items.size) {
                // With no selection, or once the list is empty, clampSelection(null) yields null,
                // the offset becomes that of index 0, and the list is marked New.
                if (state.selectedIndex == null || nextProps.items.none()) {
                    if (AppContext.toComposeScope().toListFlags().isDebugLogging) {
                        Logger.logFunction?.let { logFunction ->
                            if (Logger.level <= Logger.Level.DEBUG) {
                                logFunction("ListComponent", "updateValues - position 3, triggered by data changes without selected index", null, null, null)
                            }
                        }
                    }

                    val newSelectedIndex = clampSelection(this.config, nextProps, null)
                    val newScrollOffset = calculateScrollOffset(this.config, nextProps, newSelectedIndex)
                    val newSelection = calculateSelection(nextProps, newSelectedIndex)

                    calculateScrollResult(
                        this.config,
                        nextProps,
                        state.viewItems,
                        this.mappingIDs,
                        state.index,
                        newSelection.index ?: state.selectedIndex,
                        state.isBusy,
                        ListScrollerState(ListScrollDirection.Down, newScrollOffset),
                        force = true
                    )?.let {
                        state.index = it.topIndex
                        state.viewItems = it.viewItems?.let { viewItems ->
                            preserveFocusId(
                                this.config,
                                state.viewItems,
                                state.selectedIndex,
                                viewItems,
                                newSelection.index
                            )
                        }
                    }

                    state.condition = ListCondition.New

                    state.selectedIndex = newSelection.index

                    this.scroller.scroll(newScrollOffset.value, useSnap = false)
                } else {
                    if (AppContext.toComposeScope().toListFlags().isDebugLogging) {
                        Logger.logFunction?.let { logFunction ->
                            if (Logger.level <= Logger.Level.DEBUG) {
                                logFunction("ListComponent", "updateValues - position 2, triggered by data count changes", null, null, null)
                            }
                        }
                    }

                    // The current index is re-clamped to the new size; for example, selection 9
                    // with 5 items (no carousel) becomes 4.
                    val newSelectedIndex =
                        clampSelection(this.config, nextProps, ListSelection(state.selectedIndex))
                    val newScrollOffset = calculateScrollOffset(this.config, nextProps, newSelectedIndex)
                    val newSelection = calculateSelection(nextProps, newSelectedIndex)

                    calculateScrollResult(
                        this.config,
                        nextProps,
                        state.viewItems,
                        this.mappingIDs,
                        state.index,
                        newSelection.index ?: state.selectedIndex,
                        state.isBusy,
                        ListScrollerState(ListScrollDirection.Down, newScrollOffset),
                        force = true
                    )?.let {
                        state.index = it.topIndex
                        state.viewItems = it.viewItems?.let { viewItems ->
                            preserveFocusId(
                                this.config,
                                state.viewItems,
                                state.selectedIndex,
                                viewItems,
                                newSelection.index
                            )
                        }
                    }

                    state.condition = ListCondition.Normal

                    state.selectedIndex = newSelection.index

                    this.scroller.scroll(newScrollOffset.value, useSnap = false)
                }
            } else {
                if (AppContext.toComposeScope().toListFlags().isDebugLogging) {
                    Logger.logFunction?.let { logFunction ->
                        if (Logger.level <= Logger.Level.DEBUG) {
                            logFunction("ListComponent", "updateValues - position 4, triggered by data changes but unchanged data count", null, null, null)
                        }
                    }
                }

                // The count is unchanged, so the scroller's own state is reused; force still
                // rebuilds rows whose data objects were replaced.
                calculateScrollResult(
                    this.config,
                    nextProps,
                    state.viewItems,
                    this.mappingIDs,
                    state.index,
                    state.selectedIndex,
                    state.isBusy,
                    this.scroller.state,
                    force = true
                )?.let {
                    state.index = it.topIndex
                    state.viewItems = it.viewItems
                }
            }
        }

        // props is replaced last because every branch above compares the old props with nextProps.
        this.props = nextProps
    }

    /**
     * Focus is moved to the row showing the current selection. The navigation id is the optional
     * prefix plus the row's slot id, not its list index, which is why preserveFocusId keeps that
     * slot id stable.
     */
    val onFocusIn: (FocusComponent) -> Unit = { _ ->
        if (AppContext.toComposeScope().toListFlags().isDebugLogging) {
            Logger.logFunction?.let { logFunction ->
                if (Logger.level <= Logger.Level.DEBUG) {
                    logFunction("ListComponent", "onFocusInTree - enter", null, null, null)
                }
            }
        }

        val selectedItem = state.viewItems?.filter { it.listIndex == state.selectedIndex }?.getOrNull(index = 0)

        if (selectedItem != null) {
            if (this.container != null) {
                this.container.focus("${this.config.navigationIdPrefix ?: ""}${selectedItem.id}")
            }
        }

        setItemLayout(this.config, state.viewItems, state.selectedIndex, true)
        state.isBusy = true
        if (selectedItem != null && this.container != null) {
            // FocusIn is set only when focus was actually requested; the next onItemSelect then
            // only resets it to Normal.
            state.condition = ListCondition.FocusIn
        }
    }

    /**
     * Collapses the focused row back to itemSize and clears isBusy, so later relayouts stop
     * expanding the selection.
     */
    val onFocusOut: (FocusComponent) -> Unit = { _ ->
        if (AppContext.toComposeScope().toListFlags().isDebugLogging) {
            Logger.logFunction?.let { logFunction ->
                if (Logger.level <= Logger.Level.DEBUG) {
                    logFunction("ListComponent", "onFocusOutTree - enter", null, null, null)
                }
            }
        }

        setItemLayout(this.config, state.viewItems, state.selectedIndex, false)
        state.isBusy = false
    }

    /**
     * A selection made while in FocusIn is absorbed once, so the item reported right after focus
     * entry does not trigger a scroll.
     */
    val onItemSelect: (ListViewItem<TItem>) -> Unit = { item ->
        if (state.condition != ListCondition.FocusIn) {
            if (state.selectedIndex != item.listIndex) {
                // For a new index the scroll offset is derived, listeners are notified, rows are
                // laid out around the new index, and then the scroller snaps; selectedIndex is
                // stored last.
                val scrollOffset = calculateScrollOffset(this.config, this.props, item.listIndex)
                val selection = calculateSelection(this.props, item.listIndex)

                setItemLayout(this.config, state.viewItems, selection.index, state.isBusy)

                this.scroller.scroll(scrollOffset.value, useSnap = true)

                state.selectedIndex = selection.index
            } else {
                // Reselecting the same index only relayouts with the current focus state.
                setItemLayout(this.config, state.viewItems, state.selectedIndex, state.isBusy)
            }
        } else {
            state.condition = ListCondition.Normal
        }
    }

    /**
     * Holds the pure layout math plus the callbacks into props; all of it works only on its
     * arguments.
     */
    companion object LayoutCalculator {

        /**
         * Pairs a list index with the item that still needs a view slot. Equality on both fields
         * lets removeAll drop exactly the entries that were given a mapped id.
         */
        internal class AddedItem<TItem> internal constructor(val listIndex: Int, val listItem: ListItem<TItem>) {

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is AddedItem<*>) return false

                if (listIndex != other.listIndex) return false
                if (listItem != other.listItem) return false

                return true
            }

            override fun hashCode(): Int {
                var result = listIndex.hashCode()
                result = 31 * result + listItem.hashCode()
                return result
            }

            override fun toString(): String {
                return "AddedItem(listIndex=$listIndex, listItem=$listItem)"
            }
        }

        /**
         * Returns the scroller position, which is the negated offset, and treats a null index as
         * 0. Example with itemSize 100dp, centralIndex 2, itemCount 5, 20 items and totalSize
         * 500dp: index 1 gives 0dp; index 10 (9 >= 2) gives -800dp; index 19 (0 < 2) gives -(2000
         * - 500) = -1500dp. In carousel or fixed-focus mode, index 0 gives +200dp.
         */
        fun <TItem> calculateScrollOffset(config: ListConfiguration, props: ListContent<TItem>, index: Int?): Dp {
            val calc = index ?: 0
            val itemSize = config.itemSize
            val result = when {
                config.useCarousel -> itemSize * (calc - config.centralIndex)
                config.fixedFocus -> itemSize * (calc - config.centralIndex)
                calc < config.centralIndex -> 0.dp
                props.items.size - calc - 1 >= config.itemCount - config.centralIndex - 1 -> itemSize * (calc - config.centralIndex)
                else -> maxOf(0.dp, itemSize * props.items.size - config.totalSize)
            }
            return -result
        }

        /**
         * Positions are absolute list positions, not positions within the window. Rows after the
         * selected row move down by the focus growth. Example with itemSize 100dp, focusedItemSize
         * 150dp, selection 3 and focus held: row 4 sits at 450dp, row 3 at 300dp and is marked
         * focused. Without focus or a selection, every row sits at index * itemSize.
         */
        private fun <TItem> setItemLayout(
            config: ListConfiguration,
            viewItems: List<ListViewItem<TItem>>?,
            selectedIndex: Int?,
            hasFocus: Boolean
        ) {
            // With no focusedItemSize the growth is 0dp, so focus changes only the focused flag.
            val expandPart = config.focusedItemSize ?: config.itemSize
            val shrinkPart = config.itemSize
            val expandDifference = if (hasFocus) expandPart - shrinkPart else 0.dp
            val selectedItemOffset = selectedIndex?.let { it * config.itemSize }

            viewItems?.forEach { viewItem ->
                val fixedPosition = viewItem.listIndex * config.itemSize
                val position = when {
                    selectedItemOffset == null -> fixedPosition
                    fixedPosition > selectedItemOffset -> fixedPosition + expandDifference
                    else -> fixedPosition
                }
                val focused = selectedIndex != null && viewItem.listIndex == selectedIndex && hasFocus

                viewItem.position.value = position
                viewItem.focused.value = focused
            }
        }

        /**
         * Wraps the index in a ListSelection; a null index produces no callback.
         */
        private fun <TItem> calculateSelection(props: ListContent<TItem>, selectedIndex: Int?): ListSelection {
            if (AppContext.toComposeScope().toListFlags().isVerboseLogging) {
                Logger.logFunction?.let { logFunction ->
                    if (Logger.level <= Logger.Level.DEBUG) {
                        logFunction("ListComponent", "calculateSelection - index: '$selectedIndex'", null, null, null)
                    }
                }
            }

            // This notifies the caller on every call with an index, even when the index did not
            // change.
            selectedIndex?.let { props.onSelectionChanged?.invoke(it) }

            return ListSelection(selectedIndex)
        }

        /**
         * Returns null only when not forced and the top index did not change; otherwise it returns
         * the new top index with the rebuilt window, or the old window if nothing changed.
         */
        private fun <TItem> calculateScrollResult(
            config: ListConfiguration,
            props: ListContent<TItem>,
            viewItems: List<ListViewItem<TItem>>?,
            mappingIDs: ListMapping,
            topIndex: Int,
            selectedIndex: Int?,
            hasFocus: Boolean,
            scrollerState: ListScrollerState,
            force: Boolean
        ): ListTopIndexResult<TItem>? {
            val itemSize = config.itemSize
            val scrollDown = scrollerState.direction == ListScrollDirection.Down
            val positionValue = scrollerState.positionValue
            // Rounding depends on direction and rotation type. Example with position -250dp and
            // itemSize 100dp (ratio 2.5): Combined gives 2 going down and ceil(2.5) - 1 = 2 going
            // up; End gives 2 and 3; any other type gives 3 and 2.
            val newTopIndexAsDecimal = when (config.rotationType) {
                ListRotationType.Combined -> if (scrollDown) floor(-positionValue / itemSize)
                else ceil(-positionValue / itemSize) - 1

                ListRotationType.End -> if (scrollDown) floor(-positionValue / itemSize)
                else ceil(-positionValue / itemSize)

                else -> if (scrollDown) ceil(-positionValue / itemSize)
                else floor(-positionValue / itemSize)
            }
            // Only the non-carousel case caps the top index at the last item (0 when empty); a
            // carousel index can be negative or past the end.
            val newTopIndex =
                if (config.useCarousel) newTopIndexAsDecimal.toInt()
                else minOf(newTopIndexAsDecimal.toInt(), maxOf(props.items.size - 1, 0))

            if (!force && topIndex == newTopIndex) {
                return null
            }

            val newViewItems = calculateViewItems(config, props, viewItems, mappingIDs, newTopIndex)

            // A null window means no row changed, but the old rows are still relaid out because
            // selection or focus may differ.
            val resultViewItems = newViewItems ?: viewItems

            setItemLayout(config, resultViewItems, selectedIndex, hasFocus)

            return ListTopIndexResult(newTopIndex, resultViewItems)
        }

        /**
         * Builds the rows for the window around topIndex. Rows already at the same list index are
         * kept, and rows whose data object was replaced are copied. New rows take free slot ids,
         * first from the saved mapping and then in ascending order. Null entries, the two
         * neighbouring indexes and temporary items are reported through onRetrieveData. The
         * function returns null when nothing changed.
         */
        private fun <TItem> calculateViewItems(
            config: ListConfiguration,
            props: ListContent<TItem>,
            viewItems: List<ListViewItem<TItem>>?,
            mappingIDs: ListMapping,
            topIndex: Int
        ): List<ListViewItem<TItem>>? {
            val itemSize = config.itemSize
            val totalItemCount = config.totalItemCount

            // Calculate the range of list indexes to render
            val firstIndex: Int
            val lastIndex: Int
            // Example without carousel, with topIndex 10, boundaryCount 2, totalItemCount 9 and 20
            // items: first = max(0, min(8, 11)) = 8 and last = 17, so indexes 8 to 16. With only 5
            // items, first = max(0, -4) = 0 and last = 5.
            if (config.useCarousel) {
                firstIndex = topIndex - config.boundaryCount
                lastIndex = firstIndex + totalItemCount
            } else {
                firstIndex = maxOf(
                    0, minOf(
                        topIndex - config.boundaryCount,
                        props.items.size - totalItemCount
                    )
                )
                lastIndex = minOf(firstIndex + totalItemCount, props.items.size)
            }

            val serverItems = ArrayList<ListViewItem<TItem>>()
            val addedItems = ArrayList<AddedItem<TItem>>()
            val missingItems = ArrayList<Int>()

            // Index the previous view items by their list index
            val previousViewItems = viewItems.orEmpty()
                .associateBy { item: ListViewItem<TItem> -> item.listIndex }

            var viewItemsChanged = false

            // The range excludes lastIndex, so the window holds at most totalItemCount indexes.
            for (itemIndex in firstIndex..<lastIndex) {
                // Find server item
                var serverItem: ListItem<TItem>? =
                    if (!config.useCarousel) props.items.getOrNull(index = itemIndex) // Non carousel - get the server item
                    else BookmarkListUtils.itemAt(props.items, itemIndex) // Carousel - Get from end or from the beginning

                if (serverItem != null) {
                    // The item found at position dataIndex must report the same dataIndex;
                    // otherwise IllegalArgumentException stops the rebuild.
                    val checkItem = props.items.getOrNull(index = serverItem.dataIndex)

                    if (checkItem != null && serverItem.dataIndex != checkItem.dataIndex) {
                        throw IllegalArgumentException("Data indexes are out of sync!")
                    }

                    // Check if there is already a view item on the position
                    val previousViewItem = previousViewItems[itemIndex]

                    // An existing row keeps its slot id and position. Its data is compared by
                    // identity, so an equal but new data object still counts as a change.
                    if (previousViewItem != null) {
                        // Check if the view item and the server item has the same data object.
                        if (previousViewItem.item.data !== serverItem.data) {
                            // Update the view item with the correct server item
                            serverItems.add(
                                previousViewItem.copy(
                                    item = serverItem
                                )
                            )
                            viewItemsChanged = true
                        } else {
                            // Keep the view item
                            serverItems.add(previousViewItem)
                        }
                    } else {
                        // Handle not processed view items later...
                        addedItems.add(AddedItem(itemIndex, serverItem))
                    }
                } else {
                    // A null entry inside the window is reported as missing under its normalized
                    // index.
                    collectMissingIndices(props, missingItems, itemIndex)
                }
            }

            // The indexes just before and just after the window are also checked, so their data
            // can be requested ahead of scrolling.
            collectMissingIndices(props, missingItems, firstIndex - 1)
            collectMissingIndices(props, missingItems, lastIndex)

            // Free ids are the slot range 0 to totalItemCount - 1 minus the ids of kept rows, in
            // ascending order.
            if (addedItems.isNotEmpty()) {
                // Collect the IDs which are not used by the kept view items
                val availableIDs = ((0..<totalItemCount) - serverItems.map { it.id }).toMutableList()

                // Process all items from the mapping first
                if (mappingIDs.mapping.isNotEmpty()) {
                    Logger.logFunction?.let { logFunction ->
                        if (Logger.level <= Logger.Level.DEBUG) {
                            logFunction("ListComponent", "calculateViewItems - processing IDs from mapping.", null, null, null)
                        }
                    }

                    val reuseItems = ArrayList<AddedItem<TItem>>()

                    // A mapped id is used only if it is still free. remove returns false for an id
                    // already taken, and that item then falls through to the ordinary assignment
                    // below.
                    for (it in addedItems) {
                        mappingIDs.mapping[it.listIndex]?.let { reusedItemId ->
                            if (availableIDs.remove(element = reusedItemId)) {
                                serverItems.add(
                                    ListItemUpdater.updateItem(viewItems, reusedItemId, it.listIndex, it.listItem, false, (it.listIndex * itemSize).value)
                                )

                                if (it.listItem.isTemporary) missingItems.add(it.listItem.dataIndex)

                                reuseItems.add(it)
                                viewItemsChanged = true // When there is any mappings in play a change has occurred
                            }
                        }
                    }

                    addedItems.removeAll(reuseItems)

                    // The mapping is cleared after one pass, so it affects only the first rebuild
                    // that adds rows.
                    mappingIDs.clearMapping()
                }

                for (it in addedItems) {
                    // Each remaining item takes the lowest free id.
                    serverItems.add(
                        ListItemUpdater.updateItem(viewItems, availableIDs.removeFirst(), it.listIndex, it.listItem, false, (it.listIndex * itemSize).value)
                    )

                    // Temporary items get a row but are still requested under their dataIndex.
                    if (it.listItem.isTemporary) missingItems.add(it.listItem.dataIndex)

                    viewItemsChanged = true // Any added items leads to a changed view items
                }
            }

            if (missingItems.isNotEmpty()) {
                Logger.logFunction?.let { logFunction ->
                    if (Logger.level <= Logger.Level.DEBUG) {
                        logFunction("ListComponent", "calculateViewItems - onRetrieveData(missingItems): '$missingItems'", null, null, null)
                    }
                }
                // One callback carries all indexes collected in this rebuild; an index can appear
                // more than once.
                props.onRetrieveData?.invoke(missingItems)
            }

            // A change in row count counts as a change even if every kept row is unchanged.
            viewItemsChanged = viewItemsChanged || (viewItems?.size != serverItems.size)

            // Report when the count of view items shrinks
            if (viewItems != null && viewItems.size > serverItems.size) {
                Logger.logFunction?.let { logFunction ->
                    if (Logger.level <= Logger.Level.DEBUG) {
                        logFunction(
                            "ListComponent",
                            "calculateViewItems - count of view items was reduced from '${viewItems.size}' to '${serverItems.size}'. " +
                                    "Data count all items '${props.items.size}', null '${props.items.filterIndexed { _, item -> item == null }.size}'. " +
                                    "This has performance impact.",
                            null, null, null
                        )
                    }
                }
            }

            if (viewItemsChanged) {
                // The ids that were just assigned are stored only when something changed, and can
                // be reused by a later rebuild.
                mappingIDs.saveMapping(serverItems)
            }

            return if (viewItemsChanged) serverItems else null
        }

        /**
         * An index is added when its normalized position is past the end of items or holds a null
         * entry; a null index adds nothing.
         */
        private fun <TItem> collectMissingIndices(props: ListContent<TItem>, list: MutableList<Int>, index: Int?) {
            val normalizedIndex = index?.let { BookmarkListUtils.normalizeIndex(props.items.size, it) }
            val item = normalizedIndex?.let { props.items.getOrNull(it) }

            if (normalizedIndex != null && item == null) {
                list.add(normalizedIndex)
            }
        }

        /**
         * Without carousel, the index is clamped to the valid range: with 5 items, 7 becomes 4, -3
         * becomes 0, and no items gives null. In carousel mode, any index is kept unless the list
         * is empty. A null selection or null index gives null.
         */
        private fun <TItem> clampSelection(
            config: ListConfiguration,
            props: ListContent<TItem>,
            selection: ListSelection?
        ): Int? {
            return selection?.index?.let { value ->
                if (config.useCarousel) {
                    // Unlimited
                    if (props.items.isEmpty()) null
                    else value
                } else {
                    if (value >= props.items.size) {
                        if (props.items.isEmpty()) null
                        else props.items.size - 1
                    } else maxOf(0, value)
                }
            }
        }

        /**
         * Keeps the navigator's focus id attached to the selection. If the new selected row has a
         * different slot id than the old one, every id is rotated so the new selected row takes
         * the old id. The list is returned unchanged when either row is missing or the ids already
         * match.
         */
        private fun <TItem> preserveFocusId(
            config: ListConfiguration,
            viewItems: List<ListViewItem<TItem>>?,
            selectedIndex: Int?,
            newViewItems: List<ListViewItem<TItem>>,
            newSelectedIndex: Int?
        ): List<ListViewItem<TItem>> {
            val lastSelectedItem =
                viewItems.orEmpty().filter { it.listIndex == selectedIndex }.getOrNull(index = 0)

            val isGeneralDebug = AppContext.toComposeScope().toListFlags().isDebugLogging
            if (isGeneralDebug) {
                Logger.logFunction?.let { logFunction ->
                    if (Logger.level <= Logger.Level.DEBUG) {
                        logFunction("ListComponent", "preserveFocusId - selectedIndex: '$selectedIndex' newSelectedIndex: '$newSelectedIndex'", null, null, null)
                    }
                }
                Logger.logFunction?.let { logFunction ->
                    if (Logger.level <= Logger.Level.DEBUG) {
                        logFunction("ListComponent", "preserveFocusId - lastSelectedItem id: '${lastSelectedItem?.id}' index: '${lastSelectedItem?.listIndex}'", null, null, null)
                    }
                }
            }

            lastSelectedItem?.let {
                val nextSelectedItem =
                    newViewItems.filter { flowItem -> flowItem.listIndex == newSelectedIndex }.getOrNull(index = 0)

                if (AppContext.toComposeScope().toListFlags().isDebugLogging) {
                    Logger.logFunction?.let { logFunction ->
                        if (Logger.level <= Logger.Level.DEBUG) {
                            logFunction("ListComponent", "preserveFocusId - nextSelectedItem id: '${nextSelectedItem?.id}' index: '${nextSelectedItem?.listIndex}'", null, null, null)
                        }
                    }
                }

                if (nextSelectedItem != null && lastSelectedItem.id != nextSelectedItem.id) {
                    val totalItemCount = config.totalItemCount
                    // Adding totalItemCount keeps the sum non-negative for ids below
                    // totalItemCount. Example with totalItemCount 9, old id 2 and new id 5: offset
                    // = -3 + 9 = 6, so 5 becomes (5 + 6) % 9 = 2, and a row with id 0 becomes 6.
                    val offset = -(nextSelectedItem.id - lastSelectedItem.id) + totalItemCount

                    // Reassign the item IDs to keep focus
                    val result = mutableListOf<ListViewItem<TItem>>()
                    newViewItems.forEachIndexed { _, newViewItem ->
                        result.add(
                            newViewItem.copy(
                                id = (newViewItem.id + offset) % totalItemCount
                            )
                        )
                    }

                    return result
                }
            }

            // The list passed in is returned as is, without a copy.
            return newViewItems
        }

    }

}
