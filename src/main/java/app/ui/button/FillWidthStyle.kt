package app.ui.button

/** The button style that fills its column's width, under the name the dialogs import (ButtonComponents' FillWidthStyle). */
val fillWidthStyle: ButtonBehavior get() = FillWidthStyle
