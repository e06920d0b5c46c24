/*
 * A top bar with a toggle icon at the start, a collapsible row of tabs and a music button at the
 * end. The tab row starts hidden. The static onTabClick runs ani, which scales the row open or
 * shut from its left edge and flips isOpen when the animation ends. setTabs fills the row, reports
 * the first tab to listener and collapses the row. Later selections reach listener through
 * onTabSelected, with the position and the matching TabsDTO.
 */
package com.selmero.reader.fastSee.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout

import com.google.android.material.tabs.TabLayout
import com.selmero.reader.fastSee.holder.FastSeeDataClickListener
import com.selmero.reader.fastSee.listener.ITabLayoutListener
import com.selmero.reader.fastSee.model.TabsDTO
import com.selmero.reader.global.rely.PluginRely
import com.selmero.reader.resources.R
import com.selmero.reader.ui.drawable.SizeDrawable
import com.selmero.reader.ui.widget.IconView
import com.selmero.reader.util.ViewUtil

class ShrinkTabLayout(context: Context,attr : AttributeSet?):FrameLayout(context,attr),
    TabLayout.OnTabSelectedListener {
    constructor(context: Context):this(context,null)

    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int):this(context,null)

    /**
     * Spans the width between dp_30 margins, between the toggle icon and the music button.
     */
    val tabLayout = TabLayout(context)
    val clickView = IconView(context)
     var mStartMusic:PlayerImageView? = null
    var listener:ITabLayoutListener<TabsDTO>? = null
    private var tabs:List<TabsDTO>? = null

    init {
        val padding = resources.getDimensionPixelSize(R.dimen.dp_16)
        setPadding(padding,0,padding,0)
        tabLayout.run {
            configTb(this)
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT).apply {
                leftMargin = this@run.resources.getDimensionPixelSize(R.dimen.dp_30)
                rightMargin = this@run.resources.getDimensionPixelSize(R.dimen.dp_30)
            }
        }
        addView(tabLayout)
        clickView.run {
            gravity = Gravity.CENTER
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT)
            textSize = 22f
            setTextColor(Color.WHITE)
            text = this@run.resources.getText(R.string.ic_see_out)
            // The icon text shows ic_see_out while the tabs are closed and ic_see_in while they
            // are open.
            setOnClickListener(FastSeeDataClickListener(7, this@ShrinkTabLayout))
        }
        addView(clickView)

        PlayerImageView(context).let {
            // On big screens the button takes its drawable's size. Elsewhere it is a dp_28 square,
            // pinned to the end and centred vertically.
            val widthHeight = if (PluginRely.isBigScreen()){
                LayoutParams.WRAP_CONTENT
            } else {
                it.resources.getDimensionPixelSize(R.dimen.dp_28)
            }
            val layoutParams = LayoutParams(widthHeight,widthHeight).apply {
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
            }
            it.layoutParams = layoutParams
            mStartMusic = it
            addView(it)
        }

        tabLayout.visibility = View.GONE
        tabLayout.addOnTabSelectedListener(this)

    }

    /**
     * Changed only when an animation ends in ani, or by close. While an animation runs, it still
     * holds the state from before the animation.
     */
    var isOpen:Boolean = false

    /**
     * Hides the row at once with no animation. Does nothing when already closed. The icon always
     * ends up showing ic_see_out.
     */
    private fun close(){
        if (isOpen) {
            isOpen = false
            tabLayout.visibility = View.GONE
            clickView.text = if (isOpen) resources.getText(R.string.ic_see_in) else
                resources.getText(R.string.ic_see_out)
        }
    }

    /**
     * True from the start to the end of a running animation. ani returns early meanwhile so taps
     * do not stack animations.
     */
    var isRunAni = false

    /**
     * Scales the tab row horizontally about its left edge, linear over 100ms. It grows 0→1 when
     * closed and shrinks 1→0 when open. The row is made visible first so the growth can be seen.
     * On end, isOpen flips and the icon text and visibility follow it, so a closing row goes GONE
     * only after it has shrunk.
     */
    fun ani(clickView: IconView, tagView: TabLayout){
        if (isRunAni)return
        val  scale = if (isOpen) {
            ScaleAnimation(1f, 0f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f)
        }
        else {
            ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f)
        }
        scale.setAnimationListener(object :Animation.AnimationListener{
            override fun onAnimationStart(p0: Animation?) {
                isRunAni = true
            }

            override fun onAnimationEnd(p0: Animation?) {
                isRunAni = false
                isOpen = !isOpen
                clickView.text = if (isOpen) resources.getText(R.string.ic_see_in) else
                    resources.getText(R.string.ic_see_out)
                tagView.visibility = if (isOpen) View.VISIBLE else View.GONE
            }

            override fun onAnimationRepeat(p0: Animation?) {

            }

        })
        scale.interpolator = LinearInterpolator()
        scale.duration = 100
        if (tagView.visibility == View.GONE)
            tagView.visibility = View.VISIBLE
        tagView.startAnimation(scale)
    }

    private fun configTb(tb:TabLayout){

        tb.tabGravity = TabLayout.GRAVITY_CENTER
        tb.tabMode = TabLayout.MODE_SCROLLABLE
        tb.setTabIndicatorFullWidth(false)
        tb.setTabRippleColorResource(R.color.transparent)

        val textSelectorColor = ViewUtil.percentageAlphaColor(Color.WHITE,0.3f)

        // The indicator is a white rounded bar, tab_indicator_width by tab_indicator_height, at
        // the bottom of the selected tab rather than spanning the whole tab.
        val indicatorRadius =  resources.getDimensionPixelOffset(R.dimen.tab_indicator_radius)
        val indicatorWidth =  resources.getDimensionPixelOffset(R.dimen.tab_indicator_width)
        val indicatorHeight =  resources.getDimensionPixelOffset(R.dimen.tab_indicator_height)
        tb.setSelectedTabIndicatorColor(Color.TRANSPARENT)

        val indicator = ViewUtil.gradientThemeDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            indicatorRadius,
            intArrayOf(Color.WHITE, Color.WHITE)
        ) as SizeDrawable
        indicator.setWidth(indicatorWidth)
        indicator.setBounds(0,0,indicatorWidth,indicatorHeight)
        tb.setSelectedTabIndicator(indicator)
        tb.setSelectedTabIndicatorGravity(TabLayout.INDICATOR_GRAVITY_BOTTOM)
        // 用来设置Tab上的文字的选中和未选中的颜色
        tb.setTabTextColors(textSelectorColor, Color.WHITE)


    }

    /**
     * tabs must hold at least one item, because tabs[0] is reported to listener as the first
     * selection. Replacing the tabs also collapses the row.
     */
    fun setTabs(tabs:List<TabsDTO>){
        tabLayout.removeAllTabs()
        tabs.forEach {
            tabLayout.addTab(tabLayout.newTab().setText(it.name))
        }
        this.tabs = tabs
        listener?.tab(0,tabs[0])
        //关闭展开
        close()
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // A null tab counts as position 0. Nothing is reported until setTabs has stored a list.
        val position = tab?.position?:0
        tabs?.also {
            listener?.tab(position,it[position])
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    /**
     * Runs the open or close animation on the layout's own tab row. view must be an IconView, or
     * the cast throws.
     */
    companion object {
        @JvmStatic
        fun onTabClick(layout: ShrinkTabLayout, view: View) {
            layout.ani(view as IconView, layout.tabLayout)
        }
    }
}
