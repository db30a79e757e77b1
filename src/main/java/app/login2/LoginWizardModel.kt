/*
 * Dialog model for the login wizard: the offered login methods and token scope, plus a class id
 * and a monitoring parameter keyed by the model's tag.
 */
package app.login2

import app.dialog.DialogModel
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.configuration.model.LoginMethods
import de.meldalio.tv.sam3.common.TokenScope

data class LoginWizardModel(
    val methods: List<LoginMethods>,
    val tokenScope: TokenScope
) : DialogModel {

    override val classId: GlobalClassIDs = classID
    val routerConfig = SystemMonitoringParameter(parameterContext = TAG)

    /**
     * Empty; it only gives the classID and TAG extensions a receiver.
     */
    companion object
}
