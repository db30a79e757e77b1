package det.model

/**
 * An answer with an empty data object and no refresh window, for calls that got none (a timeout, or
 * a client that sends no query).
 */
fun DETIntentResponse.Companion.empty(): DETIntentResponse =
    DETIntentResponse(command = "", data = "", graphQLPayload = """{"data":{}}""", expireAt = 0L, minRefreshWait = 0L, maxRefreshWait = 0L, status = "")
