package buttons

import app.ui.button.ButtonBehavior

/** The dialogs' default button style: the buttons' default behaviour. */
fun defaultButtonStyle(): ButtonBehavior = ButtonBehavior()
