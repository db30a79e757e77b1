/*
 * An event carrying text; the service turns it into a result with that text.
 */
package optionpanel

interface TextMessage : OptionPanelEvent {
    val text: String
}
