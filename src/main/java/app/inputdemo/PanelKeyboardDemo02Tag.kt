package app.inputdemo

/*
 * Tag of the demo, used to name its container.
 */
fun PanelKeyboardDemo02Screen.PanelKeyboardDemo02Content.tag() = "PanelKeyboardDemo02"
