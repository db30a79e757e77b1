/*
 * Holds process-wide integer counters in a companion object, and the private constructor prevents
 * instances. The setters only store the value, and the two getters add pairs of counters together.
 */
package app.events

internal class ChannelCounters private constructor() {
    companion object {
        var inflightCount = 0
            set(value) {
                field = value

            }
        var channelCount = 0
            set(value) {
                field = value

            }
        var eventCount = 0
            set(value) {
                field = value

            }
        var listenerCount = 0
            set(value) {
                field = value

            }

        /**
         * Example: 2 in flight plus 3 events gives 5.
         */
        fun getPendingCount(): Int = inflightCount + eventCount
        fun getRegisteredCount(): Int = channelCount + listenerCount


    }
}
