package com.alnotor.launchpadtv.data.repository

/** Turns a downloaded feed body into news items. */
interface FeedParser {
    /**
     * The items are untyped, and each implementation chooses the element class it returns.
     */
    fun parse(xml: String): List<Any>
}
