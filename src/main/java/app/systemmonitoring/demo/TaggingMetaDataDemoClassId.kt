/*
 * Exposes the TaggingMetaDataDemo global class identifier as an extension on TaggingScreenContent.
 */
package app.systemmonitoring.demo

import app.systemmonitoring.demo.TaggingMetaDataDemoScreens.TaggingScreenContent
import de.meldalio.annotation.identifier.GlobalClassIDs

val TaggingScreenContent.classID: GlobalClassIDs get() = GlobalClassIDs.TaggingMetaDataDemo
