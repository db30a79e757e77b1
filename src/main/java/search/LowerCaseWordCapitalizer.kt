/*
 * Title-cases the first character of a string if it is lowercase and keeps the rest as is; empty
 * input is returned unchanged.
 */
package search

internal object LowerCaseWordCapitalizer: (String) -> CharSequence {
    override fun invoke(parts: String): CharSequence {
        var item: String = parts
        if (item.length > 0) {
            val newItem: Char = item[0]
            item = StringBuilder().append(if (Character.isLowerCase(newItem)) newItem.titlecase() else newItem.toString()).append(item.substring(1)).toString()
        }

        return item
    }
}
