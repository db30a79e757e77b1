/*
 * Gives the survey page body the fixed class ID SatisfactionEndPage.
 */
package satisfaction

import de.meldalio.annotation.identifier.GlobalClassIDs

val SurveyPageScreen.SurveyPageBody.classID: GlobalClassIDs
    get() = GlobalClassIDs.SatisfactionEndPage
