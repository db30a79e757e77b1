/*
 * Rx consumer that stores every received StorageSpaceInfo in the component's loadingState.
 */
package de.meldalio.app.tv.pages.recordingList

import io.reactivex.rxjava3.functions.Consumer
import storage.StorageSpaceInfo

class ValueSetter(private val component: RecordingListComponentModel) : Consumer<StorageSpaceInfo> {

    override fun accept(it: StorageSpaceInfo) {
        component.loadingState.value = it
    }
}
