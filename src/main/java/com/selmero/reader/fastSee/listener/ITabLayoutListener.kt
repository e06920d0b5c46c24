/*
 * Callback that receives a tab's position and the data item for that tab.
 */
package com.selmero.reader.fastSee.listener

interface ITabLayoutListener<T> {
    fun tab(position: Int, data : T)
}
