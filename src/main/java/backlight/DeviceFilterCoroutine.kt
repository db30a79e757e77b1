/*
 * Finds the first bonded device whose lowercased name contains the remote's name and stores its
 * address. It stores null when none matches.
 */
package backlight

import android.content.Context
import androidx.compose.runtime.MutableState

internal suspend fun deviceFilterCoroutine(
    remoteMac: MutableState<String?>,
    context: Context
) {
    remoteMac.value = BacklightComponent.listBondedDevices(context)
        .filter { it.name.lowercase().contains("garbelor remote 2") }
        .map { it.address }
        .firstOrNull()
}
