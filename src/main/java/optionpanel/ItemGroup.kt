/*
 * A panel item that holds a list of child items, each of which has a hidden flag.
 */
package optionpanel

interface ItemGroup<T> : OptionPanelItem<T> {
    val items: List<VisibilityItem<T>>
}
