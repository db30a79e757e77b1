package optionpanel

/**
 * Wraps the root group, which cannot be replaced after construction.
 */
class OptionPanelModel<T>(
    val root: ExpandableGroup<T>
) {
    /** A model on a root [page], as the layer tests name it. */
    constructor(page: OptionPanelRootPage<T>) : this(root = page)
}
