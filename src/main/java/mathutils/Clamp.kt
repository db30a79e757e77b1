package mathutils

/**
 * The value held within minimum..maximum (the live and instant restart timelines' positions).
 */
fun clamp(value: Long, minimum: Long, maximum: Long): Long = value.coerceIn(minimum, maximum)
