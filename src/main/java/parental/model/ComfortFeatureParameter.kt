/*
 * Holds a timeout and user action data; keyValue is the same constant for every instance.
 */
package parental.model

import cache.BaseParams

data class ComfortFeatureParameter(val timeout: Long, val userActionData: UserActionData = UserActionData.Empty) : BaseParams() {

    override val keyValue: String
        get() = "ComfortFeatureParameter"
}
