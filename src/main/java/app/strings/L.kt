package app.strings

import app.demo4.R

/** The string resources of the string resource demo (format specifiers filled in by stringResource). */
object L {
    val STRING_RESOURCE_DESC_TXT = R.string.string_resource_desc_txt
    val STRING_RESOURCE_DESC1 = R.string.string_resource_desc1
    val STRING_RESOURCE_DESC2 = R.string.string_resource_desc2
    val STRING_RESOURCE_DESC3 = R.string.string_resource_desc3
    val STRING_RESOURCE_DESC4 = R.string.string_resource_desc4
    val STRING_RESOURCE_TJ3 = R.string.string_resource_tj3
    val STRING_RESOURCE_TI4 = R.string.string_resource_ti4
    val STRING_RESOURCE_TXT_INT = R.string.string_resource_txt_int
    val STRING_RESOURCE_TXT_S1 = R.string.string_resource_txt_s1
    val STRING_RESOURCE_TXT_S2 = R.string.string_resource_txt_s2
    val STRING_RESOURCE_TXT_CAL = R.string.string_resource_txt_cal
    val STRING_RESOURCE_TXT_CAL2 = R.string.string_resource_txt_cal2
    val STRING_RESOURCE_TXT_INSTRUCTIONS = R.string.string_resource_txt_instructions
}
