package playerlocals

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import de.meldalio.app.tv.pages.player.PlayerLtvService

/**
 * The live TV player service that PlayerModule provides at the root; reading it without that
 * provider throws.
 */
internal val LocalPlayerLtvService: ProvidableCompositionLocal<PlayerLtvService> = compositionLocalOf {
    error("PlayerLtvService is not initialized")
}
