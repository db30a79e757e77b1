package app.keyboard2

import K0.h_2

/**
 * Every optional field defaults to null, and action defaults to the shared no-op.
 */
class KeyboardButton(val label: String?, val character: Char? = null, val action: ()->Unit = NoOpAction, val icon: Int? = null, val spacer: h_2? = null) {
    /**
     * One shared no-op instance, so actionless buttons need no new lambda.
     */
    object NoOpAction: ()->Unit {
        override fun invoke() {}
    }
}
