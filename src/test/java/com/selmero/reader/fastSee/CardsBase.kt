/*
 * Extends HostTestBase with helpers for screens 2 and 3. Tests build list records with record, put
 * them behind a new ContentServer with serve, then open a screen with launchCards, which returns
 * only once the fragment's adapter holds cards and some text is shown. The other helpers read the
 * JSON bodies of list requests, reach the FastSeeFragment and the cards inside the ViewPager2's
 * RecyclerView, and find shown views by their text. serve replaces the server field, so the
 * stopServer step of HostTestBase stops whichever server was started last.
 */
package com.selmero.reader.fastSee

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.selmero.reader.example.ExampleHostActivity
import com.selmero.reader.fastSee.fragment.FastSeeFragment
import contentserver.ContentServer
import java.io.File

/** Screens 2 and 3: made-up list records, the list requests sent and the card on show. */
abstract class CardsBase : HostTestBase() {
    /**
     * Parsed from sample.json for each test instance; it is also serve's default, so tests clone
     * it before they change it.
     */
    val settings: JSONObject = JSON.parseObject(File("stubs/data/sample.json").readText()).getJSONObject("settings")

    /**
     * Every field follows the id: record(2) has bookId "b2", bookName "书2", startParagraph 2 and
     * time "05-02". Pairs in more replace keys of the same name, because map plus keeps the
     * right-hand value.
     */
    fun record(id: Int, vararg more: Pair<String, Any?>) = JSONObject(mapOf(
        "id" to id, "source" to "digest", "catId" to "1", "bookId" to "b$id", "bookName" to "书$id",
        "bookAuthors" to "作者$id", "bookType" to "1", "bookVersion" to "1", "chapterId" to "c$id",
        "startParagraph" to id, "startIndex" to 2, "bookDigest" to "摘录$id", "time" to "05-0$id",
        "category" to "言情,都市", "author" to mapOf("avatar" to "a.png", "nickName" to "读者$id"),
        "likes" to 3, "like" to false, "isJoinShelf" to false) + more)

    /** Serves these records and settings instead of sample.json. */
    fun serve(records: List<Any>, settings: Any? = this.settings) {
        val file = File.createTempFile("cards", ".json").apply { deleteOnExit() }
        file.writeText(JSONObject(mapOf("settings" to settings, "list" to records)).toJSONString())
        // The old server is stopped before the new one starts, and the base URL property then
        // points at the new address.
        server.stop()
        server = ContentServer.start(file.path, 0)
        System.setProperty("fastsee.baseUrl", server.baseUrl())
    }

    /** The "model" of each list request so far. */
    fun models() = requests("/api/front/fastSee/list").map { JSON.parseObject(it.substring(it.indexOf('{'))) }

    fun fragment(a: ExampleHostActivity) = a.screen as FastSeeFragment

    /**
     * Waiting for both a non-empty adapter and some shown text keeps tests from reading cards
     * before the list answer is bound.
     */
    fun launchCards(screen: Int, extras: android.os.Bundle = android.os.Bundle()) = launch(screen, extras).also { a ->
        waitFor("cards") { fragment(a).adapter.itemCount > 0 && texts(a.window.decorView).isNotEmpty() }
    }

    fun pager(a: ExampleHostActivity): ViewPager2 = a.findViewById(R.id.viewPager)

    /** Screen 2's card at [position] (the card on show by default). */
    fun card(a: ExampleHostActivity, position: Int = pager(a).currentItem): View =
        (pager(a).getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(position)!!.itemView

    fun View.text(id: Int) = findViewById<android.widget.TextView>(id).text.toString()

    /** The first shown view under this one whose text is [text]. */
    fun View.withText(text: String): View? = when {
        // A hidden view answers null for its whole subtree, so text inside a gone layout never
        // matches.
        !isShown -> null
        this is android.widget.TextView && this.text.toString() == text -> this
        // Children are searched depth-first in child order, so the first match in layout order
        // wins.
        this is android.view.ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }
}
