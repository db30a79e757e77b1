/*
 * Width and height pair with shared preset sizes.
 */
package player

data class VideoResolution(
    val width: Int = Int.MAX_VALUE,
    val height: Int = Int.MAX_VALUE
) {
    companion object {
        private val HD = VideoResolution(1279, 719)
        private val FULL_HD = VideoResolution(1920, 1080)
        private val UHD_4K = VideoResolution(3840, 2160)

        private val NONE = VideoResolution()
        val hd get() = HD
        val fullHd get() = FULL_HD
        val uhd4k get() = UHD_4K
    }

    /**
     * Data-class equality makes this false only when both values remain Int.MAX_VALUE.
     */
    private val specified = this != NONE
}
