/*
 * Base of the Robolectric tests. Before each test a ContentServer serves dataFile and the
 * fastsee.baseUrl property points at it; after each test the server held in the field is stopped.
 * launch opens ExampleHostActivity with the screen number, waitFor pumps the main looper while
 * answers come from other threads, and requests and texts read what was sent and what is shown.
 */
package com.selmero.reader.fastSee

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.selmero.reader.example.ExampleHostActivity
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the plug-in in the example host against the content server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
abstract class HostTestBase {
    lateinit var server: ContentServer
    open val dataFile = "stubs/data/sample.json"
    lateinit var controller: org.robolectric.android.controller.ActivityController<ExampleHostActivity>

    @Before
    fun startServer() {
        server = ContentServer.start(dataFile, 0)
        System.setProperty("fastsee.baseUrl", server.baseUrl())
    }

    @After
    fun stopServer() = server.stop()

    fun launch(screen: Int, extras: Bundle = Bundle()): ExampleHostActivity {
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), ExampleHostActivity::class.java)
            .putExtra("screen", screen).putExtras(extras)
        // setup runs the activity to resumed; the controller is kept for later lifecycle steps
        // such as pause.
        controller = Robolectric.buildActivity(ExampleHostActivity::class.java, intent).setup()
        return controller.get()
    }

    /** Runs the main looper until [done] holds (network answers arrive from other threads). */
    fun waitFor(what: String = "condition", done: () -> Boolean) {
        // Up to 200 rounds of 20 ms looper time plus a 20 ms sleep, about 8 s in all, then one
        // last check that fails with what.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(20)
        }
        assertTrue("timed out waiting for $what", done())
    }

    /**
     * Raw request texts from the server whose text contains path.
     */
    fun requests(path: String) = server.requests().filter { it.contains(path) }

    fun texts(view: View): List<String> {
        // Hidden views add nothing, and texts come depth-first in child order, which is the order
        // the list assertions rely on.
        if (!view.isShown) return emptyList()
        val own = if (view is TextView && view.text.isNotEmpty()) listOf(view.text.toString()) else emptyList()
        return own + if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
    }

    fun shown(activity: ExampleHostActivity) = texts(activity.window.decorView)
}
