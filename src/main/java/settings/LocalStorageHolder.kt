@file:JvmName("LocalStorageHolderKt")

package settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import app.storage.AndroidStorage

/**
 * Reading this without a provider throws, so an AndroidStorage must be provided above.
 */
internal val storage: ProvidableCompositionLocal<AndroidStorage> = compositionLocalOf {
    error("LocalAndroidStorage is not initialized")
}

/** The storage local under the name the pages import: `LocalStorageHolder.storage.current` or `LocalStorageHolder.current`. */
internal object LocalStorageHolder {
    val storage: ProvidableCompositionLocal<AndroidStorage> get() = settings.storage

    val current: AndroidStorage
        @Composable get() = storage.current
}

/** The storage local under the name the sound pages import (`LocalStorage.current`). */
internal val LocalStorage: ProvidableCompositionLocal<AndroidStorage> get() = storage
