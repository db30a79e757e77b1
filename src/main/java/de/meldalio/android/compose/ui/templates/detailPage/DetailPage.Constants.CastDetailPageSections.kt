/*
 * Names the sections of a detail page and of a cast detail page as enum constants. DetailPage is a
 * sealed class with no subclasses here and only holds the Constants object. The cast sections are
 * internal, so they stay within this module. The detail page sections are public and end with
 * BottomSpacer.
 */
package de.meldalio.android.compose.ui.templates.detailPage

sealed class DetailPage {
    object Constants{
        internal enum class CastDetailPageSections {
            TopSpacer,
            PersonPreview,
            FilmographyLane,
            BottomSpacer
        }

        enum class DetailPageSections {
            PagePreview,
            ButtonLane,
            SubAssets,
            SubAssetsPreview,
            Persons,
            PersonsPreview,
            OtherProgramInstances,
            MoreInformation,
            DetailInformation,
            CritiquesInformation,
            Recommendations,
            RecommendationsPreview,
            BottomSpacer
        }
    }
}
