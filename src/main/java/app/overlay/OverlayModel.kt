package app.overlay

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.AnnotatedString
import app.dialog.DialogModel
import de.meldalio.annotation.identifier.GlobalClassIDs

/**
 * Model of the informative overlay. Title, icon and message are held in Compose state;
 * the close text is optional.
 */
class OverlayModel(
    title: String,
    message: AnnotatedString,
    icon: Int? = null,
    val closeText: String? = null,
) : DialogModel {

    override val classId: GlobalClassIDs = classID()

    /**
     * Delegated vals have no setter, so these values stay as given at construction while reads
     * still go through Compose state.
     */
    val icon by mutableStateOf(icon)
    val title by mutableStateOf(title)
    val message by mutableStateOf(message)

    /**
     * Plain message text is wrapped in an AnnotatedString without styling.
     */
    constructor(
        title: String,
        message: String,
        icon: Int? = null,
        closeText: String? = null,
    ) : this(title, AnnotatedString(message), icon, closeText)

    /**
     * Empty companion lets classID() be declared as an extension on it.
     */
    companion object
}
