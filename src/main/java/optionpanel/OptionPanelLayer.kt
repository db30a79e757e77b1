package optionpanel

import app.navigation.layer.FocusRegistry
import layers.findController

/**
 * Falls back to the stub when the layer is missing or is not an OptionPanel.
 */
fun FocusRegistry.findOptionPanel() : OptionPanel {
    val controller = findController("optionPanelLayer")
    return controller as? OptionPanel ?: StubOptionPanel()
}

/** The option panel layer, as the VOD player page names it. */
fun FocusRegistry.optionPanelLayer(): OptionPanel = findOptionPanel()

/**
 * Marks [item] as the one checked entry of its group in the panel under [root]: the entry with its id is checked,
 * the other entries with its group id are unchecked.
 */
fun updateCheckedState(root: ItemGroup<*>, item: CheckableItem<*>) {
    root.flattenRootItems().forEach { entry ->
        val leaves = if (entry is CountedItemGroup<*>) entry.flattenItems() else listOf(entry)
        leaves.filterIsInstance<CheckableItem<*>>().filter { it.groupId == item.groupId }.forEach { it.isChecked = it.id == item.id }
    }
}
