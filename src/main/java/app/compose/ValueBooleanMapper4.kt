/*
 * Maps NPVR settings to their npvrEnabled flag, for use as an RxJava map function.
 */
package app.compose

import cts.model.NPvrSettings
import io.reactivex.rxjava3.functions.Function

internal object ValueBooleanMapper4 : Function<NPvrSettings, Boolean> {
    override fun apply(it: NPvrSettings): Boolean = (it.npvrEnabled)
}
