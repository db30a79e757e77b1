package config

/**
 * The link of a recording's buttons: this template (the configuration's recording buttons link) with
 * the programme's Gracenote id and its channel's service id filled in; null without either id.
 */
fun String.buildUrl(gracenoteId: String?, serviceId: String?): String? {
    if (gracenoteId == null || serviceId == null) return null
    return replace("{gracenoteId}", gracenoteId).replace("{serviceId}", serviceId)
}
