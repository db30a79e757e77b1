package det.model

/**
 * The data string decodes as a DETResponse holding a discovery with no groups.
 */
fun DETIntentResponse.Companion.Empty(): DETIntentResponse {
    return DETIntentResponse(
        command = "",
        data = """{"data":{"discovery":{"groups":[]}}}""",
        graphQLPayload = "",
        expireAt = 0,
        minRefreshWait = 60,
        maxRefreshWait = 180,
        status = "OK"
    )
}
