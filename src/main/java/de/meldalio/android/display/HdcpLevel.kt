/*
 * Pairs each HDCP level with an integer code and a display string; NO_DIGITAL_OUTPUT uses
 * Int.MAX_VALUE, so its code exceeds every other entry's.
 */
package de.meldalio.android.display

enum class HdcpLevel(val value: Int, val stringValue: String){
    HDCP_LEVEL_UNKNOWN (0, "LEVEL_UNKNOWN"),
    HDCP_NONE (1, "NONE"),
    HDCP_V1 (2, "1"),
    HDCP_V2 (3, "2"),
    HDCP_V2_1 (4, "2.1"),
    HDCP_V2_2 (5, "2.2"),
    HDCP_V2_3 (6, "2.3"),
    HDCP_NO_DIGITAL_OUTPUT (Int.MAX_VALUE, "NO_DIGITAL_OUTPUT");
}
