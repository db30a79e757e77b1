package demo.input

/**
 * Companion extension, so it reads as InputSelectDemoPage.TAG without an instance.
 */
val InputSelectDemos.InputSelectDemoPage.TAG : String
	get() = "InputSelectDemo"

/** The page's tag, as the screen reads it: `getTag(InputSelectDemoPage)`. */
fun getTag(page: InputSelectDemos.InputSelectDemoPage): String = page.TAG
