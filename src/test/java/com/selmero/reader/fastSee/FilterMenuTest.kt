/*
 * Tests screen 2's filter menu, which the "更多" button opens as a BottomSlidDialog. The selected
 * options are read by checking isSelected on seven labels. Committing a changed choice resets the
 * list request to page 1 with the new model, while a commit without change or the close button
 * only dismisses. The music switch drives the player shared through Router, so the @After step
 * resets it for later tests.
 */
package com.selmero.reader.fastSee

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Switch
import com.alibaba.fastjson.JSONObject
import com.selmero.reader.example.ExampleHostActivity
import com.selmero.reader.router.PlayerBasisControl.State
import com.selmero.reader.router.Router
import com.selmero.reader.ui.dialog.BottomSlidDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Job 12 on screen 2: the filter menu behind the title bar's more icon, and its music switch. */
class FilterMenuTest : CardsBase() {
    @After
    fun resetPlayer() = Router.getPlayerBasisControl().run { setPlayerBook(false); stop() }

    /**
     * Fails at once unless the newest dialog is a BottomSlidDialog that is showing.
     */
    private fun openMenu(a: ExampleHostActivity): Dialog {
        a.window.decorView.withText("更多")!!.performClick()
        return ShadowDialog.getLatestDialog().also { assertTrue(it is BottomSlidDialog && it.isShowing) }
    }

    private fun Dialog.tap(text: String) = window!!.decorView.withText(text)!!.performClick()
    /**
     * Labels are checked in this fixed order, so results compare as ordered lists; a label missing
     * from the dialog fails at its !!.
     */
    private fun Dialog.selected() = listOf("言情", "悬疑", "摘录", "点评", "AI", "最新", "最热")
        .filter { window!!.decorView.withText(it)!!.isSelected }

    @Test
    fun commitWithChangeResetsTheListRequest() {
        val a = launchCards(2, Bundle().apply { putLong("id", 1) })
        val menu = openMenu(a)
        assertEquals(listOf("言情", "摘录", "最新"), menu.selected())
        // One choice per group: tapping another option moves that group's selection to it.
        listOf("悬疑", "点评", "最热").forEach { menu.tap(it) }
        assertEquals(listOf("悬疑", "点评", "最热"), menu.selected())
        menu.tap("确定")
        assertFalse(menu.isShowing)
        waitFor("new list") { fragment(a).adapter.data.map { it.id } == listOf(2L, 8L) }
        // After a change the model carries id 0 in place of the launch id, and the list restarts
        // at current 1, making two list requests in all; sample.json answers with records 2 and 8.
        assertEquals(JSONObject(mapOf("catId" to "2", "source" to "review", "sort" to "hot", "id" to 0)), models().last()["model"])
        assertEquals(listOf(1, 2), listOf(models().last()["current"], models().size))
        assertEquals("review", fragment(a).adapter.source?.value)
        assertTrue(shown(a).contains(" | 评论于2024-05-27"))
        assertEquals(listOf("悬疑", "点评", "最热"), openMenu(a).selected())
    }

    @Test
    fun commitWithoutChangeAndCloseButtonOnlyClose() {
        val a = launchCards(2)
        val menu = openMenu(a)
        // Tapping "点评" and then "摘录" brings the choices back to where they started, so "确定" only
        // closes the menu.
        menu.tap("点评")
        menu.tap("摘录")
        menu.tap("确定")
        val closed = openMenu(a)
        closed.tap("AI")
        // "AI" is tapped and then dropped by the close button; the sleep lets the dismissal
        // finish.
        closed.window!!.decorView.findViewById<View>(R.id.bt_close).performClick()
        Thread.sleep(300)
        waitFor { true }
        assertFalse(menu.isShowing || closed.isShowing)
        // Only the launch sent a list request.
        assertEquals(1, models().size)
        assertEquals(listOf("言情", "摘录", "最新"), openMenu(a).selected())
    }

    @Test
    fun musicSwitchPlaysPausesAndIsRefusedWhileBookPlays() {
        val a = launchCards(2)
        val switch = openMenu(a).window!!.decorView.findViewById<Switch>(R.id.item4_switch)
        switch.performClick()
        assertEquals(State.PLAYING, Router.getPlayerBasisControl().state)
        switch.performClick()
        assertEquals(State.PAUSED, Router.getPlayerBasisControl().state)
        // While a book is playing, the switch is refused: a toast appears, the switch stays
        // unchecked and the player stays PAUSED.
        Router.getPlayerBasisControl().setPlayerBook(true)
        switch.performClick()
        waitFor("toast") { ShadowToast.getTextOfLatestToast() == "您正在播放听书，无法开启背景音乐" }
        assertEquals(listOf(false, State.PAUSED), listOf(switch.isChecked, Router.getPlayerBasisControl().state))
    }
}
