package optionpanel

/** What an option panel and its host send on the panel's message stream (see OptionPanelService). */
interface OptionPanelEvent

/** Any entry of an option panel: items and groups. */
interface OptionPanelBaseItem {
    val id: String
}
