package de.meldalio.app.tv.pages.player

import app.content.ContentItem
import io.reactivex.rxjava3.subjects.BehaviorSubject

/** The content the live player shows, alone and paired with its channel id; each replays its latest value. */
class PlayerContentModel {
    private val channelContent = BehaviorSubject.create<Pair<String, ContentItem>>()
    private val content = BehaviorSubject.create<ContentItem>()

    fun getChannelContent(): BehaviorSubject<Pair<String, ContentItem>> = channelContent

    fun getContent(): BehaviorSubject<ContentItem> = content
}
