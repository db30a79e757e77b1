package parental.model

import kotlinx.serialization.Serializable

/**
 * What the user is shown when a PIN request needs an action from them; Empty when nothing is shown.
 */
@Serializable
sealed interface UserActionData {
    @Serializable
    data object Empty : UserActionData
}
