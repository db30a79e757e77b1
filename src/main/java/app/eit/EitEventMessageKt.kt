/*
 * Extension functions that look up, rate, re-time and merge lists of event messages.
 * recalculateDurations and mergeEvents build new lists and leave the receiver unchanged.
 */
package app.eit

/**
 * A null eventId returns null without scanning the list.
 */
fun List<EitEventMessage>.findByEventId(eventId: Int?): EitEventMessage? = eventId?.let {
    firstOrNull { it.eitTable.eventId == eventId }
}

/**
 * Events without a rating descriptor count as -1, and an empty list also gives -1, so -1 means
 * that no rating is known.
 */
fun List<EitEventMessage>.maxParentalRating() = maxOfOrNull { it.eitTable.parentalRatingDescriptor?.rating ?: -1 } ?: -1

fun List<EitEventMessage>.recalculateDurations(): List<EitEventMessage> {
    return mapIndexed { index, message ->
        val nextEvent = getOrNull(index + 1)
        if (nextEvent != null) {
            // Each message's duration becomes the gap to the next message's start: starts of 1000
            // and 4000 give the first message 3000. The last message keeps its own duration.
            message.copy(durationMs = nextEvent.startTimeMs - message.startTimeMs)
        } else {
            message
        }
    }
}

fun List<EitEventMessage>.mergeEvents(newEvents: List<EitEventMessage>): List<EitEventMessage> {
    // An empty batch yields an empty list, not the receiver.
    if (newEvents.isEmpty()) {
        return emptyList()
    }

    val mutableList = toMutableList()
    newEvents.forEach { newEvent ->
        val existing = mutableList.firstOrNull { it.id == newEvent.id }
        if (existing != null) {
            // A message with the same id is replaced only when timing, event id, short event,
            // rating or a blackscreening flag differs. Version and status are not compared here.
            if (newEvent.startTimeMs != existing.startTimeMs ||
                newEvent.durationMs != existing.durationMs ||
                newEvent.eitTable.eventId != existing.eitTable.eventId ||
                newEvent.eitTable.shortEventDescriptor != existing.eitTable.shortEventDescriptor ||
                newEvent.eitTable.parentalRatingDescriptor != existing.eitTable.parentalRatingDescriptor ||
                newEvent.eitTable.blackScreeningActiveAtHome != existing.eitTable.blackScreeningActiveAtHome ||
                newEvent.eitTable.blackScreeningActiveNotAtHome != existing.eitTable.blackScreeningActiveNotAtHome
            ) {
                mutableList.remove(existing)
                // The replacement goes to the end of the list, and the final sort puts it back in
                // start-time order.
                mutableList.add(newEvent)
            }
        } else {
            mutableList.add(newEvent)
        }
    }

    // sortedBy is stable, so messages with equal start times keep their insertion order.
    return mutableList.sortedBy { it.startTimeMs }
}
