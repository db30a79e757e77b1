package wizard

// Tag identifying the first wizard page.
fun WizardNavigation.WizardNavigationHost.pageTag(): String = "WizardPage1"
