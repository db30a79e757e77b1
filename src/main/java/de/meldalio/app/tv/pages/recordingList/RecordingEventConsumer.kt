/*
 * Forwards option-panel events to the model. Only an OK message whose item is an ExtraDataItem
 * carrying a ValueProvider as extra data reaches model.optionsSubject. Every other event is
 * dropped without effect.
 */
package de.meldalio.app.tv.pages.recordingList

import io.reactivex.rxjava3.functions.Consumer

import app.compose.runtime.ValueProvider

import optionpanel.ExtraDataItem
import optionpanel.OptionPanelEvent
import optionpanel.OptionPanelMessageOK

class RecordingEventConsumer<T : Any>(private val model: RecordingListComponentModel) : Consumer<T> {
    override fun accept(event: T) {
        // The unchecked cast throws ClassCastException if the stream emits anything that is not an
        // OptionPanelEvent.
        onRecordingEvent(event as OptionPanelEvent)
    }
    private fun onRecordingEvent(event: OptionPanelEvent) {
        (event as? OptionPanelMessageOK<*>)?.item
            ?.let { it as? ExtraDataItem<*> }
            ?.extraData
            ?.let {
                if (it is ValueProvider<*>) {
                    model.optionsSubject.onNext(it)
                }
            }
    }
}
