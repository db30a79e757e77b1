/*
 * Gathers one new instance of each feature module and hands them all to the BaseModule constructor
 * as one fixed set.
 */
package app.modules

import app.article.ArticleDialogDismissCommand
import app.base.BaseModule
import backlight.BacklightModule
import app.detail.ltv.CastDetailPreviewAction
import app.gridpage.GridEntryHandler
import app.hiddenmenu.HiddenMenuDemo
import app.home.HomeNavigationAction
import app.settings.TvSettingsLauncher
import app.playback.state.PlayerModule
import app.tv.composables.RecordingListModule
import epg.EpgPageSuspendTask
import fenvelor.editmode.FenvelorEditModePortalEntry
import search.SearchModuleInitializer

/**
 * Each module is created again whenever DefaultModules is constructed, so two DefaultModules
 * objects never share module instances.
 */
class DefaultModules : BaseModule(
    ArticleDialogDismissCommand(),
    CastDetailPreviewAction(),
    FenvelorEditModePortalEntry(),
    EpgPageSuspendTask(),
    GridEntryHandler(),
    HiddenMenuDemo(),
    HomeNavigationAction(),
    PlayerModule(),
    RecordingListModule(),
    SearchModuleInitializer(),
    TvSettingsLauncher(),
    BacklightModule(),
)
