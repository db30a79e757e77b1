/*
 * Declares an empty marker class that implements DismissEvent and carries no data or behavior.
 */
package app.overlay

import app.dialog.DismissEvent

class OverlayTileMarker : DismissEvent
