package app.navigation.layer

/**
 * A message sent through the navigation layers (FocusMessageHandler.handleMessage), e.g.
 * NavigationClear.
 */
interface NavigationEvent
