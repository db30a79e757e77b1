/*
 * Adds checks to the AndroidDeviceIDs companion that compare the stored record's model with exact
 * strings. Each check calls getInstance, so it throws before create has run.
 */
package app.hardware

fun AndroidDeviceIDs.Companion.isFireTVDevice(): Boolean = AndroidDeviceIDs.getInstance().isFireTvDevice

fun AndroidDeviceIDs.Companion.isModelG1(): Boolean = AndroidDeviceIDs.getInstance().model == "OTT-G1"

fun AndroidDeviceIDs.Companion.isModelG6(): Boolean = AndroidDeviceIDs.getInstance().model == "GarbeLor ONE"

fun AndroidDeviceIDs.Companion.isModelG7(): Boolean = AndroidDeviceIDs.getInstance().model == "GarbeLor One (2. Generation)"

fun AndroidDeviceIDs.Companion.isModelG8C(): Boolean = AndroidDeviceIDs.getInstance().model == "GarbeLor One (3. Generation)"

fun AndroidDeviceIDs.Companion.isModelG8V(): Boolean = AndroidDeviceIDs.getInstance().model == "GarbeLor Stick (2. Generation)"

/**
 * True when none of the five model strings match, including Amazon devices that get "2.00T_AMZ".
 */
fun AndroidDeviceIDs.Companion.isModelUnknown(): Boolean =
    !isModelG1() &&
    !isModelG6() &&
    !isModelG7() &&
    !isModelG8V() &&
    !isModelG8C()
