package optionpanel

/**
 * Wraps the root group, which cannot be replaced after construction.
 */
class OptionPanelModel<T>(
    val root: ExpandableGroup<T>
) {
    /** A model on a root [page], as the layer tests name it. */
    constructor(page: OptionPanelRootPage<T>) : this(root = page)

    /** The root group, as the VOD player's options name it. */
    val rootPage: ExpandableGroup<T> get() = root
}
