package compose.router

/**
 * An intent that belongs to a route area: ForwardSingleTop replaces the top location when both
 * intents share the area (BaseIntent.routeArea).
 */
interface RouteAreaIntent {
    val routeArea: String
}

/**
 * An intent that carries the id of the call that started it (BaseIntent.callId).
 */
interface CallIntent {
    val callId: String?
}

/** The call id of a [CallIntent], null for any other intent. */
fun Any?.callIdOrNull(): String? = (this as? CallIntent)?.callId

/** [callIdOrNull] in its static call form, as the detail screens pass the intent. */
@JvmName("callIdOf")
fun callIdOrNull(intent: Any?): String? = intent.callIdOrNull()

/** The call id in property form (the VOD player page reads its intent's so). */
val Any?.callIdOrNull: String? get() = callIdOrNull()
