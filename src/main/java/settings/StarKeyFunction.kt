package settings

import de.meldalio.android.compose.storage.StarKeyFunctionType
import kotlinx.serialization.Serializable

/** One function the star key offers: an installed app (its package name) or an app function. */
@Serializable
data class StarKeyFunction(val type: StarKeyFunctionType, val id: String)
