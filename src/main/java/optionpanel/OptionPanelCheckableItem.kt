/*
 * A checkable panel item whose title, amount, selection text and checked flag live in Compose
 * state, so composables that read them recompose when the title or the checked flag is set. The
 * secondary constructor maps text, helpText, checked and group onto title, selectionText,
 * isChecked and groupId.
 */
package optionpanel

import androidx.compose.runtime.mutableStateOf

class OptionPanelCheckableItem<T>(
    override val id: String,
    title: String,
    amount: Int? = null,
    selectionText: String? = null,
    isChecked: Boolean,
    override val groupId: String? = null,
    override var hasAutoFocus: Boolean? = null,
    override val isHidden: Boolean? = null
) : CheckableItem<T> {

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

    /**
     * updateCheckedState writes this for every entry that shares the groupId, so only the chosen
     * id stays true; two null group ids count as the same group.
     */
    private val checkedState = mutableStateOf(isChecked)
    override var isChecked: Boolean
        get() = checkedState.value
        set(value) {
            checkedState.value = value
        }

    /** A checkable item in the option panel tests' form: [text] is the title, [helpText] the selection text. */
    constructor(id: String, text: String, helpText: String? = null, checked: Boolean, group: String? = null) :
        this(id = id, title = text, selectionText = helpText, isChecked = checked, groupId = group)

    override fun toString()="${TAG}(id=$id)"

    companion object
}
