package optionpanel

/**
 * Wraps the root group, which cannot be replaced after construction.
 */
class OptionPanelModel<T>(
    val root: ExpandableGroup<T>
)
