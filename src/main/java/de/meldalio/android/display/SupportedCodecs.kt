/*
 * Names the video codecs H265 and H264, with NONE for neither.
 */
package de.meldalio.android.display

/**
 * "H264/H265"
 */
enum class SupportedCodecs{
    H265,
    H264,
    NONE
}
