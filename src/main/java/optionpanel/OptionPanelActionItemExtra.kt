/*
 * An action item that also carries a fixed extraData value and keeps its title, amount and
 * selection text in Compose state, so composables that read them recompose when they change.
 */
package optionpanel

import androidx.compose.runtime.mutableStateOf

class OptionPanelActionItemExtra<T>(
    override val id: String,
    title: String,
    amount: Int? = null,
    selectionText: String? = null,
    override var hasAutoFocus: Boolean? = null,
    override val isHidden: Boolean? = null,
    override val extraData: T
) : ActionItem<T>, ExtraDataItem<T> {
    /**
     * Only the title can change after construction; the amount and the selection text keep their
     * initial values.
     */
    private val titleState = mutableStateOf(title)
    private val amountState = mutableStateOf(amount)
    private val selectionTextState = mutableStateOf(selectionText)

    override var title: String
        get() = titleState.value
        set(value) {
            titleState.value = value
        }

    override val amount: Int?
        get() = amountState.value

    override val selectionText: String?
        get() = selectionTextState.value

    override fun toString()="${TAG}(id=$id)"

    companion object
}
