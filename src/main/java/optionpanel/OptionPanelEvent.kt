package optionpanel

/** What an option panel and its host send on the panel's message stream (see OptionPanelService). */
interface OptionPanelEvent

/** The end of an option panel session, carrying the chosen item's text (see OptionPanelService). */
data class ResultEvent(val text: String) : OptionPanelEvent

/** Any entry of an option panel: items and groups. */
interface OptionPanelBaseItem {
    val id: String
}
