package de.meldalio.app.tv.pages.recordingList

import Jc.e_2

import provider.ValueProvider

import optionpanel.ExtraDataItem
import optionpanel.OptionPanelEvent
import optionpanel.OptionPanelMessageOK

class RecordingEventConsumer<T>(private val model: RecordingListComponentModel) : e_2<T> {
    override fun a(event: T) {
        // Anything that is not an OptionPanelEvent throws a ClassCastException here.
        onRecordingEvent(event as OptionPanelEvent)
    }
    /**
     * Only an OK message whose item is an ExtraDataItem carrying a ValueProvider reaches
     * optionsSubject; every other event is ignored.
     */
    private fun onRecordingEvent(event: OptionPanelEvent) {
        (event as? OptionPanelMessageOK)?.item
            ?.let { it as? ExtraDataItem }
            ?.extraData
            ?.let {
                if (it is ValueProvider) {
                    model.optionsSubject.q(it)
                }
            }
    }
}
