/*
 * Binds a view and an AutofillTree to the platform AutofillManager and marks the view as important
 * for autofill. Construction fails with IllegalStateException when no manager is available.
 */
package autofill

import android.os.Build
import android.view.View
import android.view.autofill.AutofillManager
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.O)
class AutofillDelegate(val view: View, val autofillTree: AutofillTree) : AutofillHost {
    val autofillManager =
        view.context.getSystemService(AutofillManager::class.java)
            ?: throw IllegalStateException("Autofill service could not be located.")

    init {
        view.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
    }
}
