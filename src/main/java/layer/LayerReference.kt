package layer

import app.navigation.layer.LayerScope

/**
 * The help page's reference to the start of its container, called once the side navigation is
 * drawn. The container (`Layer.Container`) already holds the focus within its bounds, so the
 * reference has nothing more to mark.
 */
fun LayerScope.referenceStart(): () -> Unit = {}
