/*
 * Supplies the rows of a paged feed of FastSeeItemInfo items, choosing one of two layouts and
 * holder kinds by the constructor's type. Callers fill data and set pageTag, source, typeface and
 * viewPager. Typeface and viewPager are read only when a holder is created, and pageTag and source
 * only when one is bound, so a later change reaches only holders created or bound after it.
 */
package com.selmero.reader.fastSee.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selmero.reader.fastSee.R
import com.selmero.reader.fastSee.holder.FastSeeData2ViewHolder
import com.selmero.reader.fastSee.holder.FastSeeDataViewHolder
import com.selmero.reader.fastSee.model.FastSeeItemInfo
import com.selmero.reader.fastSee.model.FastSeeSources
import com.selmero.reader.fastSee.widget.IViewPager
import com.selmero.reader.model.bean.TypefaceInfo

/**
 * A type of 1 selects the second layout and FastSeeData2ViewHolder; any other value, including the
 * default 0, gives FastSeeDataViewHolder.
 */
class FastSeeDataAdapter(private val type: Int = 0) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val data = mutableListOf<FastSeeItemInfo>()
    var pageTag: String? = null
    var source: FastSeeSources? = null
    var typeface: TypefaceInfo? = null

    override fun getItemCount(): Int {
        return data.size
    }
    var viewPager:IViewPager?=null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FastSeeDataViewHolder) {
            // The item at the same position in data is passed along, so data must not shrink
            // between a change notice and binding.
            holder.bindView(pageTag, position, data[position])
        }
        if (holder is FastSeeData2ViewHolder) {
            holder.bindView(pageTag, source, position, data[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (type == 1) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_fast_see_page2_layout, parent, false)
            FastSeeData2ViewHolder(viewPager,view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_fast_see_page_layout, parent, false)
            // The inflated params are replaced so that each item fills the whole parent as one
            // page.
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            FastSeeDataViewHolder(view, typeface)
        }
}
