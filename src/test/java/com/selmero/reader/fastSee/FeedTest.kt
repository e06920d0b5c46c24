/*
 * Exercises screen 1 against sample.json: the first page request and what a page shows, a view
 * that is destroyed and made again, an empty answer, a failed request and its reload, and paging
 * that stops after a short page. Each test launches a new ExampleHostActivity and polls the main
 * looper until the network answer has been bound to the ViewPager2 adapter.
 */
package com.selmero.reader.fastSee

import androidx.viewpager2.widget.ViewPager2
import com.selmero.reader.fastSee.adapter.FastSeeDataAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

/** Jobs 1 and 2: screen 1's feed and its paging. */
class FeedTest : HostTestBase() {
    private fun pager(activity: com.selmero.reader.example.ExampleHostActivity) =
        activity.findViewById<ViewPager2>(R.id.viewPager)

    @Test
    fun firstPageShowsRecords() {
        val activity = launch(1)
        waitFor("records") { (pager(activity).adapter?.itemCount ?: 0) > 0 }
        assertEquals(10, pager(activity).adapter!!.itemCount)
        // Page 1 is asked for with current 1 and size 10 in the request body.
        assertTrue(requests("/api/front/ai/fastSee")[0].contains("\"current\":1"))
        assertTrue(requests("/api/front/ai/fastSee")[0].contains("\"size\":10"))
        val first = (pager(activity).adapter as FastSeeDataAdapter).data[0]
        val texts = shown(activity)
        assertTrue(texts.containsAll(listOf(first.bookName, first.bookAuthors, first.tabs[0].text)))

        // A view destroyed and made again, as on a return from the back stack, shows the same records.
        val adapter = pager(activity).adapter
        // Detaching and attaching with commitNow destroys and rebuilds the fragment's view at
        // once; the test expects the same adapter instance back and no "加载中..." loading text.
        activity.supportFragmentManager.beginTransaction().detach(activity.screen).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(activity.screen).commitNow()
        assertSame(adapter, pager(activity).adapter)
        waitFor("records again") { shown(activity).contains(first.bookName) }
        assertFalse(shown(activity).contains("加载中..."))
    }

    @Test
    fun emptyAnswerShowsNoData() {
        // A reply whose fastSee array is empty must lead to the no-data text.
        val empty = File.createTempFile("empty", ".json").apply { writeText("{\"fastSee\":[]}") }
        server.stop()
        server = contentserver.ContentServer.start(empty.path, 0)
        System.setProperty("fastsee.baseUrl", server.baseUrl())
        val activity = launch(1)
        waitFor("empty view") { shown(activity).contains("暂无数据") }
    }

    @Test
    fun failureShowsMessageAndReloadAsksPageOne() {
        // The address is saved so the server can be restarted on the same port: a base URL ending
        // in ":41234" gives port 41234.
        val url = server.baseUrl()
        server.stop()
        val activity = launch(1)
        waitFor("error") { shown(activity).contains("重新加载") }
        assertTrue(shown(activity).any { it.contains("Connection refused") })
        server = contentserver.ContentServer.start(dataFile, url.substringAfterLast(':').toInt())
        // The empty view's second child is the reload button; the restarted server's first request
        // must again ask for page 1.
        activity.findViewById<android.view.View>(R.id.empty_view).let { empty ->
            (empty as android.view.ViewGroup).getChildAt(1).performClick()
        }
        waitFor("reloaded records") { (pager(activity).adapter?.itemCount ?: 0) == 10 }
        assertTrue(requests("/api/front/ai/fastSee")[0].contains("\"current\":1"))
    }

    @Test
    fun lastPageAppendsNextPageAndShortPageStops() {
        val activity = launch(1)
        waitFor("page 1") { (pager(activity).adapter?.itemCount ?: 0) == 10 }
        // Showing item 9, the last of page 1, asks for page 2, whose two records bring the count
        // to 12.
        pager(activity).setCurrentItem(9, false)
        waitFor("page 2") { pager(activity).adapter!!.itemCount == 12 }
        assertTrue(requests("/api/front/ai/fastSee")[1].contains("\"current\":2"))
        // Page 2 held fewer than 10 records, so reaching its end must not send a third request;
        // the sleep between looper runs gives a stray request time to arrive.
        pager(activity).setCurrentItem(11, false)
        waitFor { true }
        Thread.sleep(200)
        waitFor { true }
        assertEquals(2, requests("/api/front/ai/fastSee").size)
    }
}
