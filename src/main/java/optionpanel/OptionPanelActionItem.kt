package optionpanel

import androidx.compose.runtime.mutableStateOf

/**
 * Title, amount and selection text live in Compose state, so composables reading them recompose
 * when they change; only title has a setter.
 */
class OptionPanelActionItem<T>(
    override val id: String,
    title: String,
    amount: Int? = null,
    selectionText: String? = null,
    override var hasAutoFocus: Boolean? = null,
    override val isHidden: Boolean? = null
) : ActionItem<T> {
    /**
     * Setting title updates this state and recomposes readers.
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

    /**
     * An action in the option panel tests' form: [text] is the title. The panel draws no item
     * icons ([drawableResId]), and every choice ends the session (OptionPanelService), so [finish]
     * and [reinit] change nothing.
     */
    constructor(id: String, text: String, drawableResId: Int? = null, finish: Boolean = false, reinit: Boolean = false) :
        this(id = id, title = text)

    override fun toString()="OptionPanelActionItem(id=$id)"

    companion object
}
