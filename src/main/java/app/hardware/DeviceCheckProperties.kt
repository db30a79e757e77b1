package app.hardware

/**
 * The model checks in the form read inside `with(AndroidDeviceIDs) { ... }` (the runtime-utils
 * demo): the same checks as DeviceChecks.kt.
 */
val AndroidDeviceIDs.Companion.isModelG1: Boolean get() = isModelG1()

val AndroidDeviceIDs.Companion.isModelG6: Boolean get() = isModelG6()

val AndroidDeviceIDs.Companion.isModelG7: Boolean get() = isModelG7()

val AndroidDeviceIDs.Companion.isModelG8C: Boolean get() = isModelG8C()

val AndroidDeviceIDs.Companion.isModelG8V: Boolean get() = isModelG8V()

val AndroidDeviceIDs.Companion.isModelUnknown: Boolean get() = isModelUnknown()
