package app.navigation.layer

/** What a container asks of the focus: [initialFocusId] names the element that takes it first. */
class FocusConfig(val initialFocusId: () -> String)

/** Where a scrolled element stands in its list: [pivotOffset] is its share of the list's height before it. */
class ScrollConfig(val pivotOffset: Double)
