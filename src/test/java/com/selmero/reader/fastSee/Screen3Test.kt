/*
 * Robolectric tests of screen 3, whose PagerViewPager2 shows every card through one view holder
 * that is rebound on each move. swipe sends a down, move and up event across the pager's middle.
 * The first test checks how far a swipe must go, label reuse, stopping at both ends, a like
 * request and the load of the next page. The second checks that committing the "AI" filter
 * restarts at the first card of the new list in the same holder.
 */
package com.selmero.reader.fastSee

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.selmero.reader.example.ExampleHostActivity
import com.selmero.reader.fastSee.widget.PagerViewPager2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** Job 15: screen 3 pages one rebound card holder by swipes. */
class Screen3Test : CardsBase() {
    private fun pager3(a: ExampleHostActivity) = a.findViewById<PagerViewPager2>(R.id.viewPager)

    /** A horizontal swipe of [dx] px across the middle of the card. */
    private fun swipe(a: ExampleHostActivity, dx: Float) = pager3(a).run {
        // All three events share one timestamp, so the swipe takes no time.
        val t = SystemClock.uptimeMillis()
        val (x, y) = width / 2f to height / 2f
        // A negative dx moves left, which these tests use to go to the next card.
        listOf(MotionEvent.ACTION_DOWN to x, MotionEvent.ACTION_MOVE to x + dx, MotionEvent.ACTION_UP to x + dx)
            .forEach { (action, at) -> dispatchTouchEvent(MotionEvent.obtain(t, t, action, at, y, 0)) }
    }

    private fun labels(card: View) = texts(card.findViewById(R.id.book_labels))

    @Test
    fun swipesRebindOneHolderReuseLabelsAndLastAsksNextPageAndStopAtEnds() {
        // Categories cycle with (it - 1) % 3. Book 1 gets "甲,乙", book 2 "甲,乙,丙", book 3 "丁", book
        // 4 "甲,乙" again.
        serve((1..12).map { record(it, "category" to listOf("甲,乙", "甲,乙,丙", "丁")[(it - 1) % 3]) })
        val a = launchCards(3)
        val holder = pager3(a).viewHolder!!
        val card = holder.itemView
        // A swipe of 1.5 × tenth covers 15% of the width, and 0.9 × tenth covers 9%.
        val tenth = pager3(a).width / 10f
        assertEquals(listOf("甲", "乙"), labels(card))
        swipe(a, tenth * 1.5f)
        // A rightward swipe on the first card leaves index 0.
        assertEquals(listOf(0, "书1"), listOf(pager3(a).currentItem, card.text(R.id.book_name)))
        swipe(a, -tenth * 0.9f)
        // A 9% swipe is too short to move, while the 15% swipe that follows does move.
        assertEquals("书1", card.text(R.id.book_name))
        swipe(a, -tenth * 1.5f)
        assertEquals(listOf("书2", listOf("甲", "乙", "丙")), listOf(card.text(R.id.book_name), labels(card)))
        swipe(a, -tenth * 1.5f)
        // book_labels still holds 3 children while showing one label, so the views made for 书2's
        // three labels are kept for reuse.
        assertEquals(listOf("书3", listOf("丁"), 3), listOf(card.text(R.id.book_name), labels(card), card.findViewById<android.view.ViewGroup>(R.id.book_labels).childCount))
        swipe(a, tenth * 1.5f)
        assertEquals(listOf("书2", listOf("甲", "乙", "丙")), listOf(card.text(R.id.book_name), labels(card)))
        card.findViewById<View>(R.id.start_star1).performClick()
        // The star on card 2 must send a like whose body carries dataId 2.
        waitFor("like of card 2") { requests("/common/like").any { it.contains("\"dataId\":2") } }
        repeat(8) { swipe(a, -tenth * 1.5f) }
        // Eight moves from index 1 reach index 9.
        assertEquals(9, pager3(a).currentItem)
        // The adapter grows to 12 only once the next page arrives. The request that loads it asks
        // for current = 2.
        waitFor("page 2") { fragment(a).adapter.itemCount == 12 }
        assertEquals(2, models().last()["current"])
        assertSame(holder, pager3(a).viewHolder)
        // The pager still holds the single holder it started with.
        assertEquals(2, pager3(a).childCount)
        repeat(3) { swipe(a, -tenth * 1.5f) }
        // Three swipes from index 9 stop at 11, the last card, on the second move; the third
        // changes nothing.
        assertEquals(listOf(11, "书12"), listOf(pager3(a).currentItem, card.text(R.id.book_name)))
    }

    @Test
    fun menuCommitShowsFirstCardOfNewListInTheReboundHolder() {
        // Only books 3 and 4 have source "ai", with a summary "丁" and an intro "丙" respectively.
        serve(listOf(record(1), record(2), record(3, "source" to "ai", "aiSummary" to "丁"), record(4, "source" to "ai", "aiIntro" to "丙")))
        val a = launchCards(3)
        val card = pager3(a).viewHolder!!.itemView
        // A 20% leftward swipe moves to 书2, so the commit below starts from a card other than the
        // first.
        swipe(a, -pager3(a).width / 5f)
        assertEquals("书2", card.text(R.id.book_name))
        a.window.decorView.withText("更多")!!.performClick()
        val menu = ShadowDialog.getLatestDialog()
        menu.window!!.decorView.withText("AI")!!.performClick()
        menu.window!!.decorView.withText("确定")!!.performClick()
        // The filter is applied when the adapter holds exactly cards 3 and 4.
        waitFor("ai cards") { fragment(a).adapter.data.map { it.id } == listOf(3L, 4L) }
        assertEquals("ai", models().last().getJSONObject("model")["source"])
        // After the commit, the pager is back at index 0 showing 书3, whose summary appears under
        // "AI总结".
        assertEquals(listOf(0, "书3", listOf("AI总结", "丁")),
            listOf(pager3(a).currentItem, card.text(R.id.book_name), texts(card.findViewById(R.id.scroll_view))))
        swipe(a, -pager3(a).width / 5f)
        // 书4 has an intro instead of a summary, so "AI概述" heads its text.
        assertEquals(listOf("书4", listOf("AI概述", "丙")), listOf(card.text(R.id.book_name), texts(card.findViewById(R.id.scroll_view))))
    }
}
