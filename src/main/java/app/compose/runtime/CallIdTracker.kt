package app.compose.runtime

import io.reactivex.rxjava3.subjects.BehaviorSubject
import buffer.EventBuffer
import app.monitoring.context.QueueData as CallId
import app.rx.extensions.toObservable

/**
 * The interface declares no members; only its companion carries behaviour, shared process-wide.
 */
interface CallIdTracker {
    companion object CallIdCache {
        private val callIdPairs = EventBuffer<Pair<String, String>>(100)
        private val pairsSubject: BehaviorSubject<EventBuffer<Pair<String, String>>> =
            BehaviorSubject.createDefault(callIdPairs)
        private val pairsFlow = pairsSubject.toObservable()
        private val callIds = CallId()

        /***
         * Retrieves the value stored for a given call id.
         *
         * @param callId The call id used to find the stored value.
         * @return The stored value as a string, or null if not found.
         */
        fun findValueByCallId(callId: String?): String? =
            callIdPairs.find { it.first == callId }?.second

        /***
         * Creates a call id for a value and stores the pair.
         *
         * @param callId The value to store under the new call id.
         * @return The new call id, or null if the value is null or blank.
         */
        @Synchronized
        fun createCallId(callId: String?): String? {
            if (!callId.isNullOrBlank()) {
                // The new id is the key and the given string the stored value, so
                // findValueByCallId(id) returns it later.
                val pair = callIds.nextCallId() to callId
                callIdPairs.add(pair)
                // The whole buffer is passed on after each add, not just the new pair.
                pairsSubject.onNext(callIdPairs)
                return pair.first
            }
            // Null or blank input stores nothing.
            return null
        }
    }
}
