@file:JvmName("LocalStorageHolder")

package settings

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import app.storage.AndroidStorage

/**
 * Reading this without a provider throws, so an AndroidStorage must be provided above.
 */
internal val storage: ProvidableCompositionLocal<AndroidStorage> = compositionLocalOf {
    error("LocalAndroidStorage is not initialized")
}
