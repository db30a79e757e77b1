/*
 * Wraps one session value; out T lets a SessionMetaInfo<Sub> serve as SessionMetaInfo<Super>.
 */
package parental.model

data class SessionMetaInfo<out T>(
    val sessionData: T
)
