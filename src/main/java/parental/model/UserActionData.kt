package parental.model

import kotlinx.serialization.Serializable

/**
 * What the user is shown when a PIN request needs an action from them; Empty when nothing is shown.
 */
@Serializable
sealed interface UserActionData {
    @Serializable
    data object Empty : UserActionData

    /** A request answered from the local comfort-feature state, never sent to the service. */
    @Serializable
    data object Local : UserActionData
}
