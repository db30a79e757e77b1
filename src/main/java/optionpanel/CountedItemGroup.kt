/*
 * A group whose children are full panel items, with an optional count.
 */
package optionpanel

interface CountedItemGroup<T>: ItemGroup<T> {
    override val items: List<OptionPanelItem<T>>
    val count: Int?
}
