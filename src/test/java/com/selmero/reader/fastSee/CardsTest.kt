/*
 * Drives screen 2, and screen 3 for reload, through the example host against the local content
 * server. The tests check that the settings request comes before the list request and feeds its
 * model, the empty and failed states, how cards render for the digest, review and ai sources, the
 * stacked pager and its paging, and each card action. Most action tests first click a card that is
 * not on show (position 1) and expect nothing to happen, then click the card on show.
 */
package com.selmero.reader.fastSee

import android.os.Bundle
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.selmero.reader.dao.ShelfDataManager
import com.selmero.reader.global.rely.PluginRely
import com.selmero.reader.router.PlayerBasisControl
import com.selmero.reader.router.Router
import com.selmero.reader.ui.dialog.ShareOrMoreDialog
import com.selmero.reader.ui.titlebar.TitleBar
import com.selmero.reader.ui.widget.UnderlineTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Screen 2: settings then list, the cards by source, the stack and the card actions. */
class CardsTest : CardsBase() {
    private fun View.click(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun settingsThenListWithFirstChoicesAndIdFromLongOrString() {
        // The first request the server sees must be the settings GET; the first list model then
        // carries catId "1", source "digest" and sort "new", which the test name calls the first
        // choices.
        launchCards(2)
        assertTrue(server.requests()[0].startsWith("GET /api/front/fastSee/setting"))
        assertEquals(JSONObject(mapOf("catId" to "1", "source" to "digest", "sort" to "new")), models()[0]["model"])
        // The id extra may arrive as a Long or a String; either way the model carries the string
        // "7" and the adapter holds a single record whose id is 7L.
        for (args in listOf(Bundle().apply { putLong("id", 7) }, Bundle().apply { putString("id", "7") })) {
            val a = launchCards(2, args)
            assertEquals("7", models().last().getJSONObject("model")["id"])
            assertEquals(listOf(7L), fragment(a).adapter.data.map { it.id })
        }
    }

    @Test
    fun settingsFailureShowsItsMessageNoSettingsShowNoDataMenuFailsAndReloadAsksSettings() {
        // With no records and null settings the screen shows the no-data text "暂无数据".
        serve(emptyList(), null)
        val empty = launch(2)
        waitFor("no data") { shown(empty).contains("暂无数据") }
        // With the server stopped, the next launch shows the connection-refused message from the
        // failed request.
        server.stop()
        val failed = launch(2)
        waitFor("error") { shown(failed).any { it.contains("Connection refused") } }
        // With no settings loaded, the more button only toasts "获取菜单失败" and opens no dialog.
        failed.window.decorView.withText("更多")!!.performClick()
        waitFor("toast") { ShadowToast.getTextOfLatestToast() == "获取菜单失败" }
        assertNull(ShadowDialog.getLatestDialog())
        // Reload asks for the settings again, and they for the list, on both screens.
        val failed3 = launch(3)
        waitFor("error on screen 3") { shown(failed3).contains("重新加载") }
        // For each screen a record numbered like that screen is served; seeing "书2" or "书3" after
        // reload shows that reload asked for settings and then the list from the new server.
        for ((n, down) in listOf(2 to failed, 3 to failed3)) {
            serve(listOf(record(n)))
            down.window.decorView.withText("重新加载")!!.performClick()
            waitFor("list of screen $n") { shown(down).contains("书$n") }
        }
    }

    @Test
    @Config(qualifiers = "h780dp")
    fun cardsShowTheirSourcesPartsAndMaskFollowsOverflow() {
        val ai = listOf(record(3, "source" to "ai", "aiIntro" to "# 概述\n**甲**", "aiSummary" to "`乙`"),
            record(4, "source" to "ai", "aiIntro" to "丙"), record(5, "source" to "ai", "aiSummary" to "丁"))
        // Forty lines overflow the card's scroll area at the h780dp height, which is what makes
        // the mask appear.
        val long = (1..40).joinToString("\n") { "第${it}行" }
        fun show(source: String) = (settings.clone() as JSONObject).let { s ->
            s["sources"] = s.getJSONArray("sources").sortedBy { (it as Map<*, *>)["value"] != source }
            // The sources were reordered just above so that [source] sorts first (false sorts
            // before true), so the list asks for that source, and the cards that follow show only
            // records of it.
            serve(listOf(record(1, "bookDigest" to long), record(2, "source" to "review", "bookReview" to "好")) + ai, s)
            launchCards(2)
        }
        val digest = card(show("digest"))
        val content = digest.findViewById<UnderlineTextView>(R.id.tv_content)
        // drawUnderline is private, so reflection reads it to check that digest text is drawn
        // underlined.
        assertTrue(UnderlineTextView::class.java.getDeclaredField("drawUnderline").apply { isAccessible = true }.getBoolean(content))
        assertEquals("a.png", digest.findViewById<View>(R.id.iv_comment_user_icon).tag)
        // In view order: book name, author, the two categories split from "言情,都市", the content,
        // the nickname, then " | 摘录于" joined to the time.
        assertEquals(listOf("书1", "作者1", "言情", "都市", long, "读者1", " | 摘录于05-01"),
            texts(digest).take(7))
        // The mask shows while the text overflows and must hide once the scroll view reaches the
        // bottom.
        waitFor("mask") { digest.findViewById<View>(R.id.fg_content).visibility == View.VISIBLE }
        digest.findViewById<View>(R.id.scroll_view).scrollTo(0, 100000)
        assertEquals(View.GONE, digest.findViewById<View>(R.id.fg_content).visibility)

        val review = card(show("review"))
        assertTrue(review.findViewById<View>(R.id.iv_comment_icon).isShown)
        assertTrue(texts(review).containsAll(listOf("好", "读者2", " | 评论于05-02")))
        assertEquals(View.GONE, review.findViewById<View>(R.id.fg_content).visibility)

        val a = show("ai")
        // Each AI card's scroll view lists a header before each part that the record has: both
        // parts for record 3, the intro only for 4, the summary only for 5.
        val parts = (0..2).map { texts(card(a, it).findViewById(R.id.scroll_view)) }
        assertEquals(listOf(listOf("AI概述", "概述\n甲", "AI总结", "乙"), listOf("AI概述", "丙"), listOf("AI总结", "丁")), parts)
        assertFalse(card(a).findViewById<View>(R.id.root_comment).isShown)
    }

    @Test
    fun stackShowsCardWholeNextBehindAtRightEdgeAndLastAsksNextPage() {
        // Twelve records give a first page of 10 and a second page of 2.
        serve((1..12).map { record(it) })
        val a = launchCards(2)
        waitFor("three cards") { fragment(a).adapter.itemCount == 10 && card(a, 2).width > 0 }
        val (on, next, after) = (0..2).map { card(a, it) }
        val dp8 = a.resources.getDimensionPixelSize(com.selmero.reader.resources.R.dimen.dp_8)
        assertEquals(1f, on.alpha)
        // The card on show is scaled so that its width shrinks by dp8: with a width of 1000 and
        // dp8 of 16, scaleX is 984/1000 = 0.984.
        assertEquals((on.width - dp8).toFloat() / on.width, on.scaleX, 0.001f)
        assertEquals(0f, on.translationX)
        assertTrue(next.scaleX < on.scaleX && next.translationZ < on.translationZ && next.alpha == 1f)
        // The right edge of the next card must sit 2 * dp8 past the scaled width of the card on
        // show, within one pixel, so a strip of it peeks out.
        assertEquals(on.width * on.scaleX + 2 * dp8, next.x + next.width, 1f)
        assertEquals(0f, after.alpha)
        // Jumping to item 9, the last of page 1, makes the screen ask for page 2, and its two
        // records bring the count to 12.
        pager(a).setCurrentItem(9, false)
        waitFor("page 2") { fragment(a).adapter.itemCount == 12 }
        assertEquals(2, models().last()["current"])
    }

    @Test
    fun likeOnlyOnCardOnShowPostsAndFlipsStar() {
        val a = launchCards(2)
        // The click on card 1 is ignored, so only the two clicks on the card on show post like
        // requests.
        card(a, 1).click(R.id.start_star1)
        card(a).click(R.id.start_star1)
        waitFor("liked") { card(a).text(R.id.start_star1) == "★" }
        card(a).click(R.id.start_star2)
        waitFor("unliked") { card(a).text(R.id.start_star1) == "☆" }
        // The expected bodies are, in order, isUnLike true and then isUnLike false, both for
        // dataId 1 with type FAST_SEE and commentId 0.
        assertEquals(listOf(true, false).map { JSONObject(mapOf("commentId" to 0, "dataId" to 1, "isUnLike" to it, "type" to "FAST_SEE")) },
            requests("/api/front/common/like").map { JSONObject.parseObject(it.substring(it.indexOf('{'))) })
    }

    @Test
    fun bookshelfAddsOnceAndSaysAdded() {
        val a = launchCards(2)
        // The shelf is shared by every test in the run, so only what this test adds is compared.
        val before = ShelfDataManager.getInstance().shelf.size
        card(a, 1).click(R.id.bookshelf)
        card(a).click(R.id.bookshelf)
        card(a).click(R.id.bookshelf)
        // Runs the main looper once for 20 ms and then returns, giving queued shelf work a turn.
        waitFor { true }
        // The ignored click on card 1 and the repeated click on the card on show leave exactly one
        // added book, "1001".
        assertEquals(listOf("1001"), ShelfDataManager.getInstance().shelf.drop(before).map { it.bookId })
        assertEquals(listOf("已加入书架", "加入书架"), listOf(card(a).text(R.id.bookshelf), card(a, 1).text(R.id.bookshelf)))
        assertEquals("已加入", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun bookAreaReadButtonAndExcerptOpenPagesAndBigScreenHasOneReadButton() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val a = launchCards(2)
        // Clicks on a card not on show start no activity.
        card(a, 1).click(R.id.book_root)
        card(a, 1).click(R.id.tv_content)
        assertNull(app.nextStartedActivity)
        for (id in listOf(R.id.book_root, R.id.reader)) {
            card(a).click(id)
            assertEquals("1001", app.nextStartedActivity.also { assertEquals(PluginRely.ACTION_OPEN_BOOK_DETAIL, it.action) }.getStringExtra("bookId"))
        }
        // Tapping the excerpt opens the book itself at chapter "1001-1", paragraph 2.
        card(a).click(R.id.tv_content)
        val book = app.nextStartedActivity
        assertEquals(listOf(PluginRely.ACTION_OPEN_BOOK, "1001-1", 2), listOf(book.action, book.getStringExtra("chapterId"), book.getIntExtra("startParagraph", 0)))
        // The property is cleared in finally so later launches get the normal layout even if an
        // assertion fails.
        System.setProperty("fastsee.bigScreen", "true")
        try {
            val big = card(launchCards(2))
            // On a big screen the first bottom bar is hidden and only the second one shows.
            assertEquals(listOf(false, true), listOf(R.id.bt_bottom_root, R.id.bt_bottom_root2).map { big.findViewById<View>(it).isShown })
            assertEquals("立即阅读", big.text(R.id.reader2))
            big.click(R.id.reader2)
            assertEquals(PluginRely.ACTION_OPEN_BOOK_DETAIL, app.nextStartedActivity.action)
        } finally {
            System.clearProperty("fastsee.bigScreen")
        }
    }

    @Test
    fun shareOpensHostDialogWithCardBoundForSource() {
        val a = launchCards(2)
        card(a, 1).click(R.id.start_share1)
        assertNull(ShadowDialog.getLatestDialog())
        for (id in listOf(R.id.start_share1, R.id.start_share2)) {
            card(a).click(id)
            // Both share views open the host's ShareOrMoreDialog with the chapter, title, excerpt
            // and time line of the first record in sample.json.
            val dialog = ShadowDialog.getLatestDialog() as ShareOrMoreDialog
            assertEquals("1001-1", dialog.shareInfo.chapterId)
            assertTrue(texts(dialog.window!!.decorView).containsAll(listOf("山间来信", "信纸上只有一句话：山里的桃花开了。她读了三遍，把信收进抽屉。", " | 摘录于2024-05-28")))
            dialog.dismiss()
        }
        // A single AI record with only the ai source in the settings, so the card on show is
        // record 4.
        serve(listOf(record(4, "source" to "ai", "aiIntro" to "丙")), (settings.clone() as JSONObject).apply {
            this["sources"] = listOf(mapOf("name" to "AI", "value" to "ai")) })
        card(launchCards(2)).click(R.id.start_share1)
        val shown = texts(ShadowDialog.getLatestDialog().window!!.decorView)
        // Record 4 has no summary, so the dialog shows the book name, the intro header and the
        // intro text, but not "AI总结".
        assertEquals(listOf("书4", "AI概述", "丙"), shown.filter { it in listOf("书4", "AI概述", "丙", "AI总结") })
    }

    @Test
    fun backArrowClosesScreen() {
        // With showBack the title bar's first child is the back arrow, and tapping it finishes the
        // activity.
        val a = launchCards(2, Bundle().apply { putBoolean("showBack", true) })
        a.findViewById<TitleBar>(R.id.titleBar).getChildAt(0).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun updateDropsCardsStopsMusicAndAsksAgain() {
        val a = launchCards(2)
        Router.getPlayerBasisControl().player()
        // update(null) empties the adapter, clears its source and leaves the shared player STOPPED
        // before anything reloads.
        fragment(a).update(null)
        assertEquals(listOf(0, null, PlayerBasisControl.State.STOPPED),
            listOf(fragment(a).adapter.itemCount, fragment(a).adapter.source, Router.getPlayerBasisControl().state))
        waitFor("cards again") { fragment(a).adapter.itemCount == 2 }
        // The reload repeats both steps, so there are two settings requests and two list requests,
        // and the source returns to "digest".
        assertEquals(listOf(2, 2), listOf(requests("/fastSee/setting").size, models().size))
        assertEquals("digest", fragment(a).adapter.source?.value)
    }
}
