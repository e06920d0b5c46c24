/*
 * Shows a vertically paged feed of items, with an empty or loading view in its place until items
 * arrive, and hands background music from asset files to the shared player. The constructor
 * attaches FastSeePresenter, and onCreate requests a font for the adapter. onViewCreated sets up
 * the pager and listeners through initView, then sets the music. showView, showNormal and
 * showError switch between the pager and the empty view, and reaching the last page asks the
 * presenter for more. The companion's static functions route clicks and reloads to the presenter
 * or the fragment.
 */
package com.selmero.reader.fastSee.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.selmero.reader.data.action.BuryingPointAPI
import com.selmero.reader.fastSee.R
import com.selmero.reader.fastSee.adapter.FastSeeDataAdapter
import com.selmero.reader.fastSee.model.FastSeeItemInfo
import com.selmero.reader.fastSee.presenter.FastSeePresenter
import com.selmero.reader.fastSee.widget.IViewPager
import com.selmero.reader.font.FontManager
import com.selmero.reader.global.rely.PluginRely
import com.selmero.reader.mvp.BaseFragment
import com.selmero.reader.router.Router
import com.selmero.reader.ui.widget.EmptyViewGroup
import com.selmero.reader.ui.widget.IconView
import com.selmero.reader.util.Util

open class FastSeeFragment : BaseFragment<FastSeePresenter>() {
    /**
     * Each access looks the view up in rootView, which initView sets to the view just created,
     * so a recreated view is the one set up and updated.
     */
    private val mViewPager: ViewPager2 get() = rootView!!.findViewById(R.id.viewPager)
    private val mRootTitle: RelativeLayout get() = rootView!!.findViewById(R.id.root_title)
    private val mEmptyView: EmptyViewGroup get() = rootView!!.findViewById(R.id.empty_view)
    private val mIvSousuo: IconView get() = rootView!!.findViewById(R.id.iv_sousuo)
    private val mIvMine: IconView get() = rootView!!.findViewById(R.id.iv_mine)
    /**
     * Stays null until initView runs, so the view getters above fail if used before then.
     */
    var rootView: View?=null
    /**
     * One adapter lasts for the fragment's whole life, so loaded items outlive a recreated view.
     */
    var adapter = FastSeeDataAdapter()

    override fun updatePlayBt() {

    }

    override fun parentSend(): Boolean = false

    init {
        setPresenter(FastSeePresenter(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_fast_see_layout, container, false)

    open fun initView(contentView: View) {
        rootView=contentView
        if (PluginRely.isPhone()) {
            contentView.background = ContextCompat.getDrawable(context!!, R.mipmap.a1)
        }
        pageTag = "fastSeePage"
        adapter.pageTag = "fastSeePage"
        // Pushes the title bar down by the status bar height.
        val layoutParams = mRootTitle.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = Util.getStatusBarHeight()
        mViewPager.orientation = ViewPager2.ORIENTATION_VERTICAL
        mViewPager.adapter = adapter
        mViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // With 10 items, arriving at position 9 calls loadMore; it fires again each time
                // that last page is selected.
                if (position == adapter.itemCount - 1) {
                    mPresenter.loadMore()
                }
            }
        })

        mIvSousuo.setOnClickListener(FastSeeFragmentClickListener(this, 0))
        mEmptyView.setOnReloadListener(FastSeeFragmentReloadListener(this, 0))
        // Over items already loaded (a view made again) there is nothing to wait for.
        if (adapter.itemCount > 0) mEmptyView.handleEmptyView(0, null)
        else mEmptyView.handleEmptyView(-3, "加载中...")
        // The mine button gets a listener only on big screens.
        if (PluginRely.isBigScreen()) {
            mIvMine.setOnClickListener(FastSeeFragmentClickListener(this, 1))
        }
        // Holders receive this object when they are created, and each call reads the pager's
        // current position at that moment.
        adapter.viewPager =object:IViewPager{
            override fun getCurrentItem(): Int {
                return  mViewPager.currentItem
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The result is applied only when requestId equals localId. A result without a typeface
        // first has one loaded locally. Because the adapter reads typeface only when it creates
        // holders, holders made before this callback keep the earlier value.
        FontManager.getTypeface("思源宋体") { requestId, futureId, localId, value ->
            if (requestId == localId) {
                if (value != null) {
                    if (value.typeface == null) value.typeface = FontManager.getLocalTypeface(value)
                }
                adapter.typeface = value
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initView runs before the base onViewCreated, so rootView and the adapter are in place by
        // the time the base code runs.
        initView(view)
        super.onViewCreated(view, savedInstanceState)
        initBgMusic()
    }

    open fun initBgMusic() {
        val sources = arrayListOf<String>()
        // These four asset paths go to the player control as one list.
        sources.add("assets:///a1.mp3")
        sources.add("assets:///a2.mp3")
        sources.add("assets:///a3.mp3")
        sources.add("assets:///a4.mp3")
        Router.getPlayerBasisControl().setAssets(sources)
    }

    open fun stopBgMusic() {
        Router.getPlayerBasisControl().stop()
    }

    override fun onResume() {
        super.onResume()
        BuryingPointAPI.pageShow(pageTag)
    }

    override fun onPause() {
        super.onPause()
        // Music is stopped on every pause, while initBgMusic runs only when a view is created.
        stopBgMusic()
    }

    open fun showNormal() {
        mEmptyView.handleEmptyView(-2, "暂无数据")
        mViewPager.visibility = View.GONE
    }

    open fun showError(code: Int, msg: String?) {
        mEmptyView.handleEmptyView(-1, msg)
        mViewPager.visibility = View.GONE
    }

    /**
     * When reset is true, the list is replaced and the pager jumps to the first page; when it is
     * false, the items are appended. Either way, every row is rebound.
     */
    open fun showView(reset: Boolean, list: List<FastSeeItemInfo>) {
        mViewPager.visibility = View.VISIBLE
        mEmptyView.handleEmptyView(0, null)
        if (reset) adapter.data.clear()
        adapter.data.addAll(list)
        adapter.notifyDataSetChanged()
        // Done after the change notice so that page 0 exists and the jump happens without
        // animation.
        if (reset) mViewPager.setCurrentItem(0, false)

    }

    override fun update(value: Any?) {

    }

    companion object {
        @JvmStatic
        fun onSearchClicked(fragment: FastSeeFragment, view: View) {
            // Search handling is left to the presenter.
            fragment.mPresenter.gotoSearch()
        }

        @JvmStatic
        fun onBackClicked(fragment: FastSeeFragment, view: View) {
            fragment.finish()
        }

        @JvmStatic
        fun requestReload(fragment: FastSeeFragment) {
            fragment.mPresenter.request(1)
        }
    }
}
