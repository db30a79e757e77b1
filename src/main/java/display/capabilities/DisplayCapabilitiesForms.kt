package display.capabilities

import de.meldalio.android.display.SupportedCodecs

/*
 * The capabilities in the forms the display-metrics demo reads them: as properties where the class
 * has functions, and the codec property as a function.
 */

/** Whether the default display shows HDR (isHdrSupported()). */
val DisplayCapabilities.isHdrSupported: Boolean? get() = isHdrSupported()

/** The default display's HDR types, comma-separated (getHdrTypesString()). */
val DisplayCapabilities.hdrTypesString: String get() = getHdrTypesString()

/** The best video decoder (supportedCodecs). */
fun DisplayCapabilities.getSupportedCodecs(): SupportedCodecs = supportedCodecs
