package app.ui.components

sealed interface ProgressStyle{

    // OBJECT HOLDING PROGRESS BAR SIZES
    object ProgressSizes

    /**
     * The companion implements the interface, so calls read ProgressStyle.LinearIndicator(...).
     */
    companion object : ProgressStyle
}
