package optionpanel

import io.reactivex.rxjava3.core.Observable

/**
 * show returns the event stream of one panel session for a model.
 */
interface OptionPanel {
    fun <T> show(model: OptionPanelModel<T>) : Observable<OptionPanelEvent>

    /** The events of one session for [model], as the option panel tests call [show]. */
    fun <T> events(model: OptionPanelModel<T>): Observable<OptionPanelEvent> = show(model)
}
