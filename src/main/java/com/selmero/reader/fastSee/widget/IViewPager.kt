/*
 * Exposes the index of the page a pager is currently showing.
 */
package com.selmero.reader.fastSee.widget

interface IViewPager {
    fun getCurrentItem(): Int

}
