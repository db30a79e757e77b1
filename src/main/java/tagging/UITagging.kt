package tagging

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import valraren.UITaggingData
import valraren.defaultComponent

/**
 * Tagging of the elements of a page for the system monitoring (ValraRenScreen.PageLifecycle).
 */
object UITagging {
    /**
     * Registers [data] with the page around it as one tagged element while this stays in the
     * composition; the page reads it when it collects its tagging data.
     */
    @Composable
    fun Track(data: () -> UITaggingData<*>) {
        val component = defaultComponent.current
        DisposableEffect(component) {
            val unregister = component.registerUITaggingElement(data)
            onDispose { unregister() }
        }
    }
}
