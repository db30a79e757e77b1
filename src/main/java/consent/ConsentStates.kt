package consent

import cmp.LanmeTraResponse
import cmp.toConsentPairs

/** The user's consent per Tealium attribute and flag (null: not decided), from the consent settings. */
fun consentStates(settings: LanmeTraResponse): List<Pair<String, Boolean?>> = settings.toConsentPairs()

/** The IAB TCF consent string of the consent settings. */
val LanmeTraResponse.tcString: String get() = IABTCF_TCString
