package fenvelor.editmode

/**
 * Log tag string attached to the edit mode page's companion.
 */
val EditModePage.Companion.TAG: String
    get() = "EditModePage"
