/*
 * Shows one adapter item at a time inside a bordered card and turns pages with horizontal swipes,
 * like ViewPager2 but with a single view holder. Setting the adapter, a data change and a
 * completed swipe all lead to updateChildView. It builds the holder and card views once, then
 * rebinds that holder to currentItem and reports the page to the callback. onInterceptTouchEvent
 * records where a swipe starts and claims it, and onTouchEvent picks the direction on release.
 */
package com.selmero.reader.fastSee.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.selmero.reader.resources.R
import com.selmero.reader.util.Logger
import com.selmero.reader.util.ViewUtil

import kotlin.math.abs

class PagerViewPager2 ( context: Context,attrs:AttributeSet): FrameLayout(context,attrs) {
    var currentItem = 0
    /**
     * Setting an adapter registers the data observer and shows the current item at once.
     * onDetachedFromWindow removes the observer.
     */
    var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
        set(value) {
            field = value
            value?.registerAdapterDataObserver(mAdapterDataObserver)
            updateChildView()
        }

   /**
    * Only whole-data changes are handled, by rebinding the current item. Other item notifications
    * do nothing.
    */
   private val mAdapterDataObserver: RecyclerView.AdapterDataObserver =
        object :RecyclerView.AdapterDataObserver(){
            override fun onChanged() {
                updateChildView()
            }
        }

    private val dp16 = resources.getDimensionPixelSize(R.dimen.dp_16)

    private fun updateChildView() {
        if(adapter == null || adapter!!.itemCount==0){ return }
        // The views are built when there are no children or no holder. The border view is added
        // first so it lies under the item view. Its dp_36 margins, with dp_8 on the right, inset
        // it inside the item's area.
        if (childCount==0 || viewHolder == null){
            removeAllViews()
            viewHolder = adapter!!.onCreateViewHolder(this, currentItem) ?: return
            val borderLay = View(context).apply {
                background = ViewUtil.frameDrawable2(1f,16f,ContextCompat.getColor(context, R.color.segment_line_color),ContextCompat.getColor(context,com.selmero.reader.fastSee.R.color.pager_bg_color))
            }
            val params = LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT).apply {
                leftMargin = resources.getDimensionPixelSize(R.dimen.dp_36)
                topMargin = resources.getDimensionPixelSize(R.dimen.dp_36)
                bottomMargin = resources.getDimensionPixelSize(R.dimen.dp_36)
                rightMargin = resources.getDimensionPixelSize(R.dimen.dp_8)
                gravity = Gravity.END
            }
            addView(borderLay, params)
            addView(viewHolder?.itemView,LayoutParams(
                LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT
            ).apply {
                rightMargin = dp16
            })

        }
        // This runs on every call, so onPageSelected fires on each data change as well, not only
        // when the page moves.
        adapter!!.onBindViewHolder(viewHolder!!,currentItem)
        callback?.onPageSelected(currentItem)
    }

    var viewHolder: RecyclerView.ViewHolder? = null
    /**
     * Only one callback is held. Registering another replaces it.
     */
    private var callback: ViewPager2.OnPageChangeCallback? = null


    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        adapter?.unregisterAdapterDataObserver(mAdapterDataObserver)
    }
    /**
     * Set on ACTION_DOWN in onInterceptTouchEvent and read again on ACTION_UP in onTouchEvent.
     */
    var mStartX:Float = 0f

    /**
     * The gesture is taken from the children once the finger has moved more than a tenth of the
     * width. On a 1000px view that is more than 100px. Smaller moves stay with the children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null)return super.onInterceptTouchEvent(ev)
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                mStartX = ev.x
            }
            MotionEvent.ACTION_MOVE -> {
                if (abs(ev.x - mStartX) > width * 0.1f) {
                    Logger.E("快看测试", "事件拦截")
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Returns true for every event, so this view keeps the gesture once it gets it. Example: width
     * 1000, down at 500, up at 350 gives -150, past the 100 threshold, so the next page shows.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null)return super.onTouchEvent(ev)
        when (ev.action) {
            MotionEvent.ACTION_UP -> {
                if (abs(ev.x - mStartX) > width * 0.1f) {
                    // mStartX is the ACTION_DOWN x seen in onInterceptTouchEvent. A leftward swipe
                    // goes forward, a rightward one goes back. Past either end the card stays.
                    val last = currentItem
                    if (ev.x-mStartX < 0) {
                        setCurrentItem(currentItem+1,false)
                    }else{
                        setCurrentItem(currentItem-1,false)
                    }
                    if (currentItem != last) updateChildView()
                }
            }
        }
        return true
    }

    fun registerOnPageChangeCallback(callback: ViewPager2.OnPageChangeCallback) {
        this.callback = callback
    }

    /**
     * ani is ignored. Only the index is stored, kept within the items as in ViewPager2 (0 on an
     * empty list); the page changes when updateChildView runs.
     */
    fun setCurrentItem(index:Int,ani:Boolean){
        // With 5 items, 7 becomes 4 and -1 becomes 0. With none, the upper bound of -1 is raised
        // to 0.
        this.currentItem = index.coerceAtMost((adapter?.itemCount ?: 0) - 1).coerceAtLeast(0)
    }
}
