package de.meldalio.dvb

/**
 * Codes 0 to 5 are fixed. Unknown uses Int.MIN_VALUE so it never collides with them.
 */
enum class EitStatus(val value: Int) {
    /**
     * The running status is undefined.
     */
    Undefined(0),

    /**
     * The event is not running.
     */
    NotRunning(1),

    /**
     * The event starts in a few seconds.
     */
    StartsInAFewSeconds(2),

    /**
     * The event is pausing.
     */
    Pausing(3),

    /**
     * The event is running.
     */
    Running(4),

    /**
     * The service is off the air.
     */
    ServiceOffAir(5),

    /**
     * Invalid undefined value.
     */
    Unknown(Int.MIN_VALUE);
}
