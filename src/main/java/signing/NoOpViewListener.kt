/*
 * AndroidView update callback that leaves the created TelvitroView unchanged on recomposition.
 */
package signing

import telvitro.core.TelvitroView

internal object NoOpViewListener : (TelvitroView) -> Unit {
    override fun invoke(view: TelvitroView) {}
}
