package valraren

import app.monitoring.context.ValueProvider
import de.meldalio.systemmonitoring.SystemMonitoring

/**
 * Defines arguments to be passed to the UI tagging component which is going to be responsible for
 * tagging UI elements as well as collecting (e.g. time duration of element visibilities) UI tagging
 * data.
 *
 * @param data [ValueProvider<*>] information to be used to calculate the tagging parameters.
 * @param pageLifecycleData [SystemMonitoring.PageLifecycleData] information to be used in the
 *                          page lifecycle event (click and focus) tagging.
 * @param enableComposition defines whether the composition is enabled and the UI may be fully composable
 *                          already or not e.g. when swipe direction is needed
 * @param onClickPageLifecycle it has been clicked.
 * @param onFocusInPageLifecycle it has got the focus.
 * @param onFocusOutPageLifecycle it has lost the focus.
 * @param registerUITaggingElement UI category entity.
 * @param onUITaggingDataCollection it is manually called, the tagging data is composed and
 * persisted.
 */
data class UITaggingComponent(val data: List<ValueProvider<*>>,
                              val pageLifecycleData: SystemMonitoring.PageLifecycleData,
                              val enableComposition: Boolean,
                              val onClickPageLifecycle: (SystemMonitoring.PageLifecycleData) -> Unit,
                              val onFocusInPageLifecycle: (SystemMonitoring.PageLifecycleData) -> Unit,
                              val onFocusOutPageLifecycle: (SystemMonitoring.PageLifecycleData) -> Unit,
                              val registerUITaggingElement: (() -> UITaggingData<*>) -> () -> Unit,
                              val onUITaggingDataCollection: (UITaggingData<*>) -> Unit) {

    /**
     * Single shared instance that defaultComponent supplies when no UITaggingComponent is
     * provided. Composition is disabled, the data list is empty and every callback ignores its
     * argument. The nested braces in the registration lambda matter: the outer lambda takes the
     * UITaggingData factory without ever calling it, and the inner empty lambda is the () -> Unit
     * it returns, so callers can still invoke that result.
     */
    companion object {

        /** Default component with empty data, composition disabled and no-op callbacks. */
        val default = UITaggingComponent(emptyList(),
                                         SystemMonitoring.PageLifecycleData(),
                                         enableComposition = false,
                                         {},
                                         {},
                                         {},
                                         {
                                             {}
                                         },
                                         {})
    }
}
