/*
 * Tests the actions on a page of screen 1: the tab bar and its book-opening text, the shelf and
 * read buttons, both like stars and their counts, both share views, the vinyl music control,
 * search and mine, and the host typeface. page waits for the first answer, moves the pager and
 * waits until the holder at that position exists. The player, the RotationFrameManager animation
 * and the bigScreen property outlive a test, so resetHost puts them back.
 */
package com.selmero.reader.fastSee

import android.graphics.Typeface
import android.os.Looper
import android.view.View
import android.view.animation.ScaleAnimation
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.selmero.reader.dao.ShelfDataManager
import com.selmero.reader.example.ExampleHostActivity
import com.selmero.reader.fastSee.adapter.FastSeeDataAdapter
import com.selmero.reader.fastSee.adapter.RotationFrameManager
import com.selmero.reader.fastSee.widget.ShrinkTabLayout
import com.selmero.reader.font.FontManager
import com.selmero.reader.global.rely.PluginRely
import com.selmero.reader.model.bean.TypefaceInfo
import com.selmero.reader.router.PlayerBasisControl.State
import com.selmero.reader.router.Router
import com.selmero.reader.ui.dialog.ShareOrMoreDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import com.selmero.reader.resources.R as ResR

/** Jobs 3 to 10: the actions on a page of screen 1, clicked in the example host. */
class PageActionsTest : HostTestBase() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val player get() = Router.getPlayerBasisControl()

    @After
    fun resetHost() {
        player.setPlayerBook(false)
        player.stop()
        RotationFrameManager.animation = null
        System.clearProperty("fastsee.bigScreen")
    }

    private fun pager(a: ExampleHostActivity) = a.findViewById<ViewPager2>(R.id.viewPager)

    /** The page view at [position], after the first answer arrived. */
    private fun page(a: ExampleHostActivity, position: Int = 0): View {
        // The pager has no item to move to until the first answer is bound.
        waitFor("records") { (pager(a).adapter?.itemCount ?: 0) > 0 }
        pager(a).setCurrentItem(position, false)
        val list = pager(a).getChildAt(0) as RecyclerView
        // The holder exists only after the pager has laid out the new position.
        waitFor("page $position") { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun item(a: ExampleHostActivity, position: Int) = (pager(a).adapter as FastSeeDataAdapter).data[position]
    private fun text(page: View, id: Int) = page.findViewById<TextView>(id).text.toString()
    private fun color(id: Int) = ContextCompat.getColor(app, id)

    @Test
    fun tabsToggleAndOnlyTypeThirtyTextOpensBook() {
        val a = launch(1)
        val page = page(a)
        val bar = page.findViewById<ShrinkTabLayout>(R.id.tabLayout)
        // Opening starts a ScaleAnimation; the bar counts as open only after it ends, and the
        // toggle then reads "收起".
        bar.clickView.performClick()
        assertTrue(bar.tabLayout.animation is ScaleAnimation)
        waitFor("open") { bar.isOpen }
        assertEquals(View.VISIBLE, bar.tabLayout.visibility)
        assertEquals("收起", bar.clickView.text.toString())

        val tabs = item(a, 0).tabs
        // Tab 1 shows its own text, and tapping it starts nothing because its type is not "30".
        bar.tabLayout.getTabAt(1)!!.select()
        assertEquals(tabs[1].text, text(page, R.id.tv_content))
        page.findViewById<View>(R.id.tv_content).performClick()
        assertNull(shadowOf(app).nextStartedActivity)

        bar.tabLayout.getTabAt(0)!!.select()
        // Tab 0 has type "30", so tapping its text opens the book at chapter "1001-1", paragraph
        // 2, index 0.
        assertEquals("30", tabs[0].type)
        page.findViewById<View>(R.id.tv_content).performClick()
        val open = shadowOf(app).nextStartedActivity
        assertEquals(PluginRely.ACTION_OPEN_BOOK, open.action)
        assertEquals("1001-1", open.getStringExtra("chapterId"))
        assertEquals(2, open.getIntExtra("startParagraph", -1))
        assertEquals(0, open.getIntExtra("startIndex", -1))

        bar.clickView.performClick()
        waitFor("closed") { !bar.isOpen }
        assertEquals(View.GONE, bar.tabLayout.visibility)
        assertEquals("展开", bar.clickView.text.toString())
    }

    @Test
    fun shelfAddsOnceThenToasts() {
        val a = launch(1)
        val shelf = page(a).findViewById<TextView>(R.id.bookshelf)
        val before = ShelfDataManager.getInstance().shelf.size
        // The first click adds book "1001" at once and turns the button to "已加入" in white at half
        // alpha, 0x80FFFFFF.
        shelf.performClick()
        assertEquals(before + 1, ShelfDataManager.getInstance().shelf.size)
        assertEquals("1001", ShelfDataManager.getInstance().shelf.last().bookId)
        assertEquals("已加入", shelf.text.toString())
        assertEquals(0x80FFFFFF.toInt(), shelf.currentTextColor)
        // A second click only toasts and adds nothing.
        shelf.performClick()
        waitFor("toast") { ShadowToast.getTextOfLatestToast() == "已加入" }
        assertEquals(before + 1, ShelfDataManager.getInstance().shelf.size)
    }

    @Test
    fun readButtonOpensBookDetail() {
        val a = launch(1)
        val page = page(a)
        // The record is changed after it was bound, and the intent still carries version "2", so
        // the read click reads the record when it is clicked.
        item(a, 0).bookVersion = "2"
        page.findViewById<View>(R.id.reader).performClick()
        val detail = shadowOf(app).nextStartedActivity
        assertEquals(PluginRely.ACTION_OPEN_BOOK_DETAIL, detail.action)
        assertEquals(listOf("1001", "2", "1"), listOf("bookId", "bookVersion", "bookType").map { detail.getStringExtra(it) })
    }

    @Test
    fun bothStarsSendOppositeAndFlipOnAnswerFailureChangesNothing() {
        val a = launch(1)
        val page = page(a, 2)
        val star = page.findViewById<TextView>(R.id.start_star1)
        // Record 2 starts liked with 86; star1 unlikes it, the count drops to 85, and the body
        // carries isLike 0 for book 1003.
        assertEquals("86", text(page, R.id.start_star2))
        star.performClick()
        waitFor("unlike") { text(page, R.id.start_star2) == "85" }
        assertTrue(requests("/api/front/ai/like")[0].endsWith("{\"isLike\":0,\"bookId\":\"1003\"}"))
        assertEquals(color(ResR.color.white), star.currentTextColor)
        // star2 sends the opposite of the current state, so here it likes again with isLike 1 and
        // turns star1 to msg_point_out.
        page.findViewById<View>(R.id.start_star2).performClick()
        waitFor("like") { text(page, R.id.start_star2) == "86" }
        assertTrue(requests("/api/front/ai/like")[1].contains("\"isLike\":1"))
        assertEquals(color(ResR.color.msg_point_out), star.currentTextColor)
        // Two taps before the answer both ask to unlike, and the second answer changes nothing.
        star.performClick()
        star.performClick()
        // Both taps must send isLike 0, as the fourth request shows, and the count must end at 85
        // rather than 84.
        waitFor("both asked") { requests("/api/front/ai/like").size == 4 }
        Thread.sleep(200)
        waitFor("answers") { text(page, R.id.start_star2) == "85" }
        assertTrue(requests("/api/front/ai/like")[3].contains("\"isLike\":0"))
        assertEquals(false to color(ResR.color.white), item(a, 2).like to star.currentTextColor)

        // With the server down, the failure shows as a toast, and the count and like flag keep
        // their values.
        server.stop()
        star.performClick()
        waitFor("failure toast") { ShadowToast.getTextOfLatestToast()?.contains("Connection refused") == true }
        assertEquals("85", text(page, R.id.start_star2))
        assertFalse(item(a, 2).like)
    }

    @Test
    fun likeCountFormatsAndUnlikeStopsAtZero() {
        val a = launch(1)
        // The test expects record 0's count in the "万" form "1.2万".
        assertEquals("1.2万", text(page(a, 0), R.id.start_star2))
        // Set before page 1 is bound, so the page shows record 1 as liked; "点赞" is shown in place
        // of a count of 0.
        item(a, 1).like = true
        val page = page(a, 1)
        assertEquals("点赞", text(page, R.id.start_star2))
        page.findViewById<View>(R.id.start_star1).performClick()
        waitFor("unliked") { item(a, 1).like == false }
        // The unlike leaves likes at 0 and does not go below it.
        assertEquals(0, item(a, 1).likes)
        assertEquals("点赞", text(page, R.id.start_star2))
    }

    @Test
    fun bothShareViewsShowSignOfSelectedTab() {
        val a = launch(1)
        val page = page(a)
        // Each share view must share the selected tab's text with positions 2, 0 to 3, 17 in
        // chapter "1001-1".
        page.findViewById<ShrinkTabLayout>(R.id.tabLayout).tabLayout.getTabAt(1)!!.select()
        for (id in listOf(R.id.start_share1, R.id.start_share2)) {
            page.findViewById<View>(id).performClick()
            val dialog = ShadowDialog.getLatestDialog() as ShareOrMoreDialog
            assertTrue(dialog.isShowing)
            val sign = dialog.shareInfo
            assertEquals(item(a, 0).tabs[1].text, sign.content)
            assertEquals(listOf("1001", "1001-1", 2, 0, 3, 17),
                listOf(sign.bookId, sign.chapterId, sign.startParagraph, sign.startIndex, sign.endParagraph, sign.endIndex))
            dialog.dismiss()
        }
    }

    @Test
    fun vinylPlaysTurnsPausesAndScreenPauseStops() {
        val a = launch(1)
        // The host's player is handed four asset tracks, a1.mp3 to a4.mp3.
        assertEquals((1..4).map { "assets:///a$it.mp3" }, player.assets)
        val vinyl = page(a).findViewById<ShrinkTabLayout>(R.id.tabLayout).mStartMusic!!
        // With the choreographer paused, animation frames advance only as the main looper's clock
        // is moved, so rotation can be checked step by step.
        ShadowChoreographer.setPaused(true)
        vinyl.performClick()
        assertEquals(State.PLAYING, player.state)
        // Playing shows ic_vinyl2 and pausing shows ic_vinyl3; the angle must then stay fixed
        // through 500 ms of looper time.
        assertEquals(R.mipmap.ic_vinyl2, shadowOf(vinyl.drawable).createdFromResId)
        waitFor("turning") { vinyl.rotation > 0f }
        vinyl.performClick()
        assertEquals(State.PAUSED, player.state)
        assertEquals(R.mipmap.ic_vinyl3, shadowOf(vinyl.drawable).createdFromResId)
        val angle = vinyl.rotation
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(angle, vinyl.rotation)

        vinyl.performClick()
        // Pausing the activity stops the music outright, not just pausing it.
        controller.pause()
        assertEquals(State.STOPPED, player.state)
        // While a book is playing, the vinyl refuses to start and the player stays STOPPED.
        player.setPlayerBook(true)
        vinyl.performClick()
        waitFor("toast") { ShadowToast.getTextOfLatestToast() == "您正在播放听书，无法开启背景音乐" }
        assertEquals(State.STOPPED, player.state)
    }

    @Test
    fun searchOpensHostPageAndMineClosesOnlyOnBigScreen() {
        val a = launch(1)
        a.findViewById<View>(R.id.iv_sousuo).performClick()
        val search = shadowOf(a).nextStartedActivity
        // Search opens the host page by its URL with newActivity set to true.
        assertEquals("host://page/SearchFragment", search.dataString)
        assertTrue(search.getBooleanExtra("newActivity", false))
        // Mine does nothing on a normal screen but finishes the activity on a big screen.
        a.findViewById<View>(R.id.iv_mine).performClick()
        assertFalse(a.isFinishing)

        System.setProperty("fastsee.bigScreen", "true")
        val big = launch(1)
        big.findViewById<View>(R.id.iv_mine).performClick()
        assertTrue(big.isFinishing)
    }

    @Test
    fun contentTakesHostTypeface() {
        val a = launch(1)
        // The adapter takes the host's "思源宋体" typeface from FontManager, and the content view must
        // use that same object, not Typeface.DEFAULT.
        val font = (pager(a).adapter as FastSeeDataAdapter).typeface!!
        assertEquals("思源宋体", font.name)
        assertEquals(FontManager.getLocalTypeface(TypefaceInfo("思源宋体")), font.typeface)
        val shown = page(a).findViewById<TextView>(R.id.tv_content).typeface
        assertTrue(shown === font.typeface && shown != Typeface.DEFAULT)
    }
}
