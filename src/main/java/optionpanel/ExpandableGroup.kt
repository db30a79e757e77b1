/*
 * A group carrying an expanded flag plus an optional label and description.
 */
package optionpanel

interface ExpandableGroup<T> : ItemGroup<T> {
    val isExpanded: Boolean
    val label: String?
    val description: String?
}
