/*
 * Builds a comma-joined string naming the feature flags that are set for a user, taking the flag
 * keys from the reporting configuration. Each key is classified by resolveFeatureFlag against the
 * user's raw JSON, then buildFeatureFlagsString reports the text after the last '/' for true,
 * non-blank or other present values, and an empty entry otherwise.
 */
package app.systemmonitoring

import app.config3.ReportingYouboraConfiguration
import app.userdata.UserDataRepository

import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonObject

fun buildFeatureFlagsString(
    userData: UserDataRepository.SimpleUserData?,
    config: ReportingYouboraConfiguration
): String {
    val flagsList = config.dtAdditionalData.sam3GetUserInfo
    // A null user or an empty flag list returns an empty string with no separators.
    if (userData == null || flagsList.isEmpty()) {
        return ""
    }
    return flagsList.map { flag ->
        flag to resolveFeatureFlag(userData, flag)
    }.joinToString(separator = ",") { (flag, value) ->
            val key = flag
            when (value) {
                is FeatureValue.BooleanValue -> {
                    if (value.value) {
                        // For example, "features/darkMode" becomes "darkMode", and a key without
                        // '/' is kept whole.
                        key.substringAfterLast('/')
                    } else {
                        ""
                    }
                }
                is FeatureValue.IsPresentValue -> {
                    // Numbers and JSON null fall through to IsPresentValue, so they count as set.
                    key.substringAfterLast('/')
                }
                is FeatureValue.StringValue -> {
                    if (value.value.isNotBlank()) {
                        key.substringAfterLast('/')
                    } else {
                        ""
                    }
                }
                // Empty entries are still joined, so flags [a, b] with a unknown give ",b".
                FeatureValue.Unknown -> ""
            }
        }
}

/**
 * Looks up [featureFlag] in the user's raw JSON data and classifies its value.
 */
fun resolveFeatureFlag(userData: UserDataRepository.SimpleUserData, featureFlag: String): FeatureValue {
    val map = userData.rawJson?.jsonObject ?: return FeatureValue.Unknown
    // An absent flag key maps to Unknown. Objects and arrays map
    // to Unknown.
    val value = map[featureFlag] as? JsonPrimitive ?: return FeatureValue.Unknown

    // Strings are checked first, so the quoted string "true" stays a StringValue and is not read
    // as a boolean.
    if (value.isString) {
        return FeatureValue.StringValue(value.content)
    }
    
    value.booleanOrNull?.let { return FeatureValue.BooleanValue(it) }

    return FeatureValue.IsPresentValue
}
