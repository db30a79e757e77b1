package app.dialog

import ad.b_2
import ad.e_2

/**
 * The model's classId supplies the title used for the dialog's class id.
 */
data class  DialogProps<T : DialogModel>(
    val model: T,
    val message: e_2<DialogResult> = b_2.s1()
)
