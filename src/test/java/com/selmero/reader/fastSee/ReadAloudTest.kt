package com.selmero.reader.fastSee

import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.selmero.reader.dao.AccountPermissionManager
import com.selmero.reader.fastSee.fragment.FastSeeFragment
import com.selmero.reader.fastSee.fragment.FastSeeFragment2
import com.selmero.reader.fastSee.fragment.FastSeeFragment3
import com.selmero.reader.router.Router
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast

/** Job 13: the "听" button of screens 2 and 3 reads the card on show aloud, chunk by chunk. */
class ReadAloudTest : CardsBase() {
    /**
     * Utterance ids in the order onStart saw them. JUnit 4 makes a new instance for each test, so
     * this list starts empty every time.
     */
    private val ids = mutableListOf<String>()

    @After
    fun resetHost() {
        Router.getTtsStrControl().close(false)
        Router.getPlayerBasisControl().setPlayerBook(false)
        AccountPermissionManager.getInstance().revoke("meta_tts")
    }

    /** Shows screen [n] with its first cards loaded; returns the fragment and its "听" button. */
    private fun open(n: Int, granted: Boolean = true): Pair<FastSeeFragment, TextView> {
        // The grant must come before launch so the screen sees it when it asks. With granted =
        // false the key is absent only because resetHost revoked it after the previous test.
        if (granted) AccountPermissionManager.getInstance().grant("meta_tts")
        val f = launch(n).screen as FastSeeFragment
        // Either condition ends the wait, so open also works when an empty list was served and the
        // screen shows "暂无数据" instead of cards.
        waitFor("cards or none") { f.adapter.itemCount > 0 || texts(f.view!!).contains("暂无数据") }
        // n must be 2 or 3. Any other screen fails the cast to FastSeeFragment3, and a null playBt
        // there throws on !!.
        return f to ((f as? FastSeeFragment2)?.playBt ?: (f as FastSeeFragment3).playBt!!)
    }

    /** Taps [bt] and records the utteranceIds the engine is handed. */
    private fun tap(bt: TextView): TextToSpeech {
        bt.performClick()
        // The instance the click just created, or the one kept from an earlier tap on the same
        // screen.
        val tts = ShadowTextToSpeech.getLastTextToSpeechInstance()
        val engine = shadowOf(tts).utteranceProgressListener
        // Without this check, a second tap on the same engine would wrap a Recorder in another
        // Recorder, and each id would be added twice.
        if (engine !is Recorder) tts.setOnUtteranceProgressListener(Recorder(engine))
        return tts
    }

    /**
     * Each callback is forwarded to the screen's own listener first, so playback behaves as
     * without the wrapper. onStart then appends the id.
     */
    inner class Recorder(val engine: UtteranceProgressListener) : UtteranceProgressListener() {
        override fun onStart(id: String) = engine.onStart(id).also { ids += id }
        override fun onDone(id: String) = engine.onDone(id)
        @Deprecated("") override fun onError(id: String) = engine.onError(id)
    }

    private fun readsDigestCardToEnd(n: Int) {
        val (_, bt) = open(n)
        val tts = tap(bt)
        waitFor("end of card") { ShadowToast.showedToast("本页播放结束") }
        // The card 0 digest splits into these two chunks.
        assertEquals(listOf("信纸上只有一句话：山里的桃花开了。", "她读了三遍，把信收进抽屉。"), shadowOf(tts).spokenTextList)
        // Ids read as card-chunk, so card 0's two chunks give "0-0" and "0-1".
        assertEquals(listOf("0-0", "0-1"), ids)
        assertEquals("听", bt.text)
    }

    @Test fun screen2ReadsDigestCardToEnd() = readsDigestCardToEnd(2)
    @Test fun screen3ReadsDigestCardToEnd() = readsDigestCardToEnd(3)

    /** A card with no excerpt gives no chunk, and an empty list no card: a tap reads nothing. */
    private fun nothingToReadReadsNothing(n: Int) {
        val (f, bt) = open(n)
        // With no excerpt, card 0 has nothing to split into chunks.
        f.adapter.data[0].bookDigest = null
        val tts = tap(bt)
        waitFor { true }
        // Pairs let one assert check both the spoken list and the button label.
        assertEquals(emptyList<String>() to "听", shadowOf(tts).spokenTextList to bt.text)
        // From here an empty list is served, so the second screen's open returns on the "暂无数据"
        // text rather than on cards.
        serve(emptyList())
        open(n).second.performClick()
        assertEquals(emptyList<String>(), shadowOf(tts).spokenTextList)
    }

    @Test fun screen2NothingToReadReadsNothing() = nothingToReadReadsNothing(2)
    @Test fun screen3NothingToReadReadsNothing() = nothingToReadReadsNothing(3)

    /** Book playing refuses; then a tap on the same card pauses and resumes, paging pauses, another card starts at 0. */
    private fun tapsToggleAndFollowTheCard(n: Int) {
        val (f, bt) = open(n)
        // While a book plays, the click only shows a refusal toast and creates no TextToSpeech, so
        // the last instance stays null.
        Router.getPlayerBasisControl().setPlayerBook(true)
        bt.performClick()
        waitFor("refusal") { ShadowToast.showedToast("您正在听书，无法开启") }
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance())
        Router.getPlayerBasisControl().setPlayerBook(false)
        val tts = tap(bt)
        assertEquals("停", bt.text)
        // The second tap stops the engine and the label returns to "听". The third speaks card 0's
        // first chunk again.
        tap(bt)
        assertEquals("听" to true, bt.text to shadowOf(tts).isStopped)
        tap(bt)
        assertEquals("停" to "信纸上只有一句话：山里的桃花开了。", bt.text to shadowOf(tts).lastSpokenText)
        // Screen 2 pages with ViewPager2, screen 3 with its own pager that a swipe to the left moves on.
        when (val pager = f.view!!.findViewById<View>(R.id.viewPager)) {
            is ViewPager2 -> pager.setCurrentItem(1, false)
            else -> for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 300f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_UP to 100f))
                // A 200 px leftward swipe at y 200, with all three events at time 0.
                pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 200f, 0))
        }
        // Paging to another card stops playback and resets the label.
        assertEquals("听" to true, bt.text to shadowOf(tts).isStopped)
        tap(bt)
        // "1-0" is chunk 0 of card 1, the card now shown.
        waitFor("card 1 read") { ids.contains("1-0") }
        assertEquals("茶凉了可以再续，话说出口就收不回了。", shadowOf(tts).lastSpokenText)
    }

    @Test fun screen2TapsToggleAndFollowTheCard() = tapsToggleAndFollowTheCard(2)
    @Test fun screen3TapsToggleAndFollowTheCard() = tapsToggleAndFollowTheCard(3)

    /** The button shows only with the "meta_tts" permission and a source other than "ai". */
    private fun buttonNeedsPermissionAndNoAi(n: Int) {
        assertEquals(View.GONE, open(n, granted = false).second.visibility)
        val (_, bt) = open(n)
        assertEquals(View.VISIBLE, bt.visibility)
        (bt.parent as ViewGroup).getChildAt(0).performClick()
        // The menu opened by the first child of the button's parent.
        val menu = ShadowDialog.getLatestDialog().window!!.decorView
        find(menu, "AI")!!.performClick()
        menu.findViewById<View>(R.id.bt_commit).performClick()
        // Committing the "AI" source hides the button even though the permission is still granted.
        assertEquals(View.GONE, bt.visibility)
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * argument. A view that is not a ViewGroup counts as having 0 children, so a non-matching leaf
     * gives null.
     */
    private fun find(v: View, text: String): View? = if (v is TextView && v.text.toString() == text) v
        else (0 until ((v as? ViewGroup)?.childCount ?: 0)).firstNotNullOfOrNull { find((v as ViewGroup).getChildAt(it), text) }

    @Test fun screen2ButtonNeedsPermissionAndNoAi() = buttonNeedsPermissionAndNoAi(2)
    @Test fun screen3ButtonNeedsPermissionAndNoAi() = buttonNeedsPermissionAndNoAi(3)
}
