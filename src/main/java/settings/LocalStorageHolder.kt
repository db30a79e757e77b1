@file:JvmName("LocalStorageHolder")

package settings

import runtime.ProvidableCompositionLocal
import runtime.compositionLocalOf

/**
 * Reading this without a provider throws, so an AndroidStorage must be provided above.
 */
val storage: ProvidableCompositionLocal<AndroidStorage> = compositionLocalOf {
    error("LocalAndroidStorage is not initialized")
}
