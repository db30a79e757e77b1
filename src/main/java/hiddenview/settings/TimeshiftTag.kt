package hiddenview.settings

/**
 * The timeshift settings page's log tag (HiddenViewPlayerNavigation shows the timeshift dialogs' switches).
 */
fun HiddenViewPlayerNavigation.Companion.tag() = "HiddenViewTimeshiftComponent"
