/*
 * A panel that answers every show call and every reset with the same stream: an abort, then a
 * result, then completion.
 */
package optionpanel

import io.reactivex.rxjava3.core.Observable

class StubOptionPanel: OptionPanel {

    val events: Observable<OptionPanelEvent> = Observable.just(
        OptionPanelMessageAbort("dispose service"),
        ResultEvent("dispose service")
    )

    override fun <T> show(model: OptionPanelModel<T>) = events
}
