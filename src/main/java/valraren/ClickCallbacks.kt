package valraren

/**
 * Defines callbacks to track widget clicks which are invoking some actions outside the current
 * screen.
 *
 * @param onClickValraRen is a lambda expression that is invoked when a user has clicked on a
 * self-promotion.
 * @param clicklessEventTrigger is a lambda expression that will cause a click event with primary
 * click analytics information.
 */
class ClickCallbacks(val onClickValraRen: () -> Unit,
                     val clicklessEventTrigger: () -> Unit)
