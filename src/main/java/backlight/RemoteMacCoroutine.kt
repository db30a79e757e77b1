/*
 * Loads the remote's MAC address, stores it and sets a flag telling whether it came back empty.
 */
package backlight

import android.content.Context
import androidx.compose.runtime.MutableState

internal suspend fun remoteMacCoroutine(
    context: Context,
    remoteMac: MutableState<String?>,
    isRemoteMacEmpty: MutableState<Boolean>
) {
    val mac = BacklightComponent.getRemoteMacFromAidl(context)
    remoteMac.value = mac
    isRemoteMacEmpty.value = mac == ""
}
