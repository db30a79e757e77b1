package optionpanel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class OptionPanelListItem<T>(
    override val id: String,
    centralIndex: Int? = null,
    title: String,
    amount: Int? = null,
    selectionText: String? = null,
    private val showCheckedChildren: Boolean = false,
    override var hasAutoFocus: Boolean? = null,
    override val isHidden: Boolean? = null,
    override val items: List<OptionPanelItem<T>>
    ) : CountedItemGroup<T> {

    /**
     * Title is Compose state and the only one of these three that can be reassigned, so readers
     * recompose on change.
     */
    override var title: String by mutableStateOf(title)

    override val amount: Int? by mutableStateOf(amount)

    override val selectionText: String? by mutableStateOf(selectionText)

    /**
     * Carries the centralIndex argument unchanged; null when none was given.
     */
    override val count: Int? = centralIndex

    /** True if checked children are shown and any nested item is checked. */
    fun hasCheckedChild(): Boolean {
        // With showCheckedChildren false this skips the tree walk; otherwise every nested leaf is
        // checked, not only direct items.
        return if (showCheckedChildren) {
            flattenItems().any { it is CheckableItem<*> && it.isChecked }
        } else {
            false
        }
    }

    /** A list in the option panel tests' form: [text] is the title, [drawableResId] the count (the same slot as their positional form). */
    constructor(id: String, drawableResId: Int? = null, text: String, items: List<OptionPanelItem<T>>) :
        this(id = id, centralIndex = drawableResId, title = text, items = items)

    override fun toString(): String {
        return "$TAG(id=${id}, items=${items.size})"
    }

    companion object
}
