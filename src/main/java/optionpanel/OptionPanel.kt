package optionpanel

import io.reactivex.rxjava3.core.Observable

/**
 * show returns the event stream of one panel session for a model.
 */
interface OptionPanel {
    fun <T> show(model: OptionPanelModel<T>) : Observable<OptionPanelEvent>
}
