package optionpanel

import ad.b_2
import ad.e_2

/**
 * When message is omitted, b_2.s1() is evaluated anew for each instance.
 */
data class OptionPanelProps<T>(val model: OptionPanelModel<T>, val message: e_2<OptionPanelEvent> = b_2.s1())
