package optionpanel

import androidx.compose.runtime.mutableStateOf

// Checkable option panel item that carries extra data.
class CheckableItem2<T>(
    id: String,
    title: String,
    amount: Int? = null,
    selectionText: String? = null,
    isChecked: Boolean,
    override val groupId: String? = null,
    hasAutoFocus: Boolean? = null,
    isHidden: Boolean? = null,
    override val extraData: T
) : CheckableItem<T>, ExtraDataItem<T> {

    /**
     * The id is fixed at construction. toString reports only this id.
     */
    override val id: String = id

    private var autoFocus = hasAutoFocus
    private val hidden = isHidden

    private var titleState = mutableStateOf(title)
    override var title: String
        get() = titleState.value
        set(value) { titleState.value = value }

    private val amountState = mutableStateOf(amount)
    override val amount: Int? get() = amountState.value

    private val selectionTextState = mutableStateOf(selectionText)
    override val selectionText: String? get() = selectionTextState.value

    /**
     * Only title and isChecked can change after construction. amount and selectionText have no
     * setter.
     */
    private var checkedState = mutableStateOf(isChecked)
    override var isChecked: Boolean
        get() = checkedState.value
        set(value) { checkedState.value = value }

    /**
     * Auto focus is a plain field, not read through mutableStateOf like title and isChecked.
     */
    override var hasAutoFocus: Boolean?
        get() = autoFocus
        set(value) { autoFocus = value }

    /**
     * The hidden flag never changes after construction.
     */
    override val isHidden: Boolean? get() = hidden

    /**
     * The option panel tests' form: [text] is the title, their [title] the short title that the
     * panel's feedback shows (the selection text), [testData] the extra data.
     */
    constructor(id: String, text: String, title: String? = null, checked: Boolean, testData: T) :
        this(id = id, title = text, selectionText = title, isChecked = checked, extraData = testData)

    /** A choice in the VOD player's options form: [data] is the extra data that the chosen entry hands back. */
    constructor(id: String, title: String, isChecked: Boolean, groupId: String?, data: T) :
        this(id = id, title = title, isChecked = isChecked, groupId = groupId, extraData = data)

    /** The extra data, as the VOD player's options read it. */
    val data: T get() = extraData

    override fun toString(): String {
        return "CheckableItem2(id=$id)"
    }

    companion object
}
