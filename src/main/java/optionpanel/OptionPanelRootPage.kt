package optionpanel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class OptionPanelRootPage<T>(
    override val id: String,
    title: String,
    amount: Int? = null,
    selectionText: String? = null,
    feedbackTitle: String? = null,
    feedbackText1: String? = null,
    feedbackText2: String? = null,
    private val showFeedback: Boolean = true,
    override var hasAutoFocus: Boolean? = null,
    override val isHidden: Boolean? = null,
    override val items: List<VisibilityItem<T>>
) : ExpandableGroup<T> {
    /**
     * Compose state; only title can be reassigned here, the rest are read-only.
     */
    override var title by mutableStateOf(title)

    override val amount: Int? by mutableStateOf(amount)

    override val selectionText: String? by mutableStateOf(selectionText)

    /**
     * label is backed by feedbackTitle and description by feedbackText2.
     */
    override val label: String? by mutableStateOf(feedbackTitle)

    private val feedbackText1 = mutableStateOf(feedbackText1)

    override val description: String? by mutableStateOf(feedbackText2)

    /**
     * Fixed by showFeedback at construction, true by default.
     */
    override val isExpanded: Boolean
        get() = showFeedback

    /** A root page in the option panel tests' form: [text5] heads the feedback (its label), [text2] is the first feedback text. */
    constructor(id: String, title: String, text2: String?, text5: String?, items: List<VisibilityItem<T>>) :
        this(id = id, title = title, feedbackTitle = text5, feedbackText1 = text2, items = items)

    /** A root page in the VOD player's options form: [text] is the selection text under the title. */
    constructor(id: String, title: String, text: String?, items: List<VisibilityItem<T>>) :
        this(id = id, title = title, selectionText = text, items = items)

    override fun toString(): String {
        return "OptionPanelRootPage(id=${id}, items=${items.size})"
    }

    companion object
}
