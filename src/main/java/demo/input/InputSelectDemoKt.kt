package demo.input

/**
 * Companion extension, so it reads as InputSelectDemoPage.TAG without an instance.
 */
val InputSelectDemos.InputSelectDemoPage.TAG : String
	get() = "InputSelectDemo"
