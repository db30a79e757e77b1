package app.badge

/**
 * A configuration class for channel number input properties such as max digits, delayed closure or auto format
 * suppression.
 *
 * @property maxDigits limits the number of digits that can be entered.
 * @property autoCloseInputTimeoutMs timeout in milliseconds after which the input is closed.
 * @property autoDelayCloseTimeoutMs delay in milliseconds before the input layout is closed.
 * @property suppressAutoFormat whether to keep an input e.g. "0001" as-is instead of formatting it.
 */
data class ChannelNumberConfiguration(
    val maxDigits: Int = 4,
    val autoCloseInputTimeoutMs: Long = 2000,
    val autoDelayCloseTimeoutMs: Long = 200,
    val suppressAutoFormat: Boolean = false,
    /** Whether the pad takes input (the miniplayer opens it enabled). */
    val enabled: Boolean = true,
)
