/*
 * Shows a swipeable pager of book cards supplied by a presenter, with a title bar holding back,
 * more-menu and read-aloud buttons, and a bottom sheet for picking category, source and sort.
 * Pages arrive through showView, showError and showNormal, and selecting the last page asks the
 * presenter for more. Read-aloud takes the text of the card on screen, chosen by the adapter's
 * source, splits it into segments and feeds them one at a time to the shared TTS control, each
 * finished utterance sending the next. The sheet keeps pending choices in three grid adapters and
 * writes them back only on commit. Turning background music on closes TTS, and starting TTS stops
 * music.
 */
package com.selmero.reader.fastSee.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.selmero.reader.callback.OnActionClickListener
import com.selmero.reader.callback.OnItemClickListener
import com.selmero.reader.callback.OnVisibleListener
import com.selmero.reader.dao.AccountPermissionManager
import com.selmero.reader.fastSee.R
import com.selmero.reader.fastSee.adapter.FastSeeDataAdapter
import com.selmero.reader.fastSee.model.FastSeeCategories
import com.selmero.reader.fastSee.model.FastSeeItemInfo
import com.selmero.reader.fastSee.model.FastSeeSettingInfo
import com.selmero.reader.fastSee.model.FastSeeSorts
import com.selmero.reader.fastSee.model.FastSeeSources
import com.selmero.reader.fastSee.presenter.FastSeePresenter2
import com.selmero.reader.fastSee.widget.IViewPager
import com.selmero.reader.fastSee.widget.PagerViewPager2
import com.selmero.reader.fastSee.widget.RatioTextView
import com.selmero.reader.global.rely.PluginRely
import com.selmero.reader.interfaces.IAudioPlayerListener
import com.selmero.reader.model.bean.Chapter
import com.selmero.reader.model.bean.PlayerInfo
import com.selmero.reader.mvp.BaseFragment
import com.selmero.reader.resources.R.color
import com.selmero.reader.resources.R.dimen
import com.selmero.reader.resources.R.drawable
import com.selmero.reader.resources.R.string
import com.selmero.reader.router.Router
import com.selmero.reader.ui.adapter.BaseListAdapter
import com.selmero.reader.ui.adapter.BaseListViewHolder
import com.selmero.reader.ui.dialog.BaseDialog
import com.selmero.reader.ui.dialog.BottomSlidDialog
import com.selmero.reader.ui.titlebar.Menu
import com.selmero.reader.ui.titlebar.TitleBar
import com.selmero.reader.ui.widget.CustomGridLayout
import com.selmero.reader.ui.widget.EmptyViewGroup
import com.selmero.reader.ui.widget.IconView
import com.selmero.reader.util.Device
import com.selmero.reader.util.Util
import com.selmero.reader.util.ViewUtil
import fast2.ContentSplitter
import fast2.TtsContentItem
import java.util.ArrayList

class FastSeeFragment3 : FastSeeFragment() {

    /**
     * Each access looks the view up again under rootView, so these work only after initView has
     * stored rootView; before that the !! throws.
     */
    private val mTitleBar: TitleBar get() = rootView!!.findViewById(R.id.titleBar)
    private val mViewPager: PagerViewPager2 get() = rootView!!.findViewById(R.id.viewPager)
    private val mEmptyView: EmptyViewGroup get() = rootView!!.findViewById(R.id.empty_view)

    /**
     * Adapter and presenter are made with the fragment, not with its view, so loaded cards outlive
     * a recreated view; initView relies on this when it checks itemCount.
     */
    init {
        adapter = FastSeeDataAdapter(1)
        setPresenter(FastSeePresenter2(this))
    }

    /**
     * Title-bar play button, stored when its menu view is built; its label also serves as the
     * playing state that onPageSelected reads.
     */
    var playBt: TextView? = null
    /**
     * Starts, toggles or restarts read-aloud for the card on screen. Example: nothing prepared and
     * page 2 shown gives page 2, segment 0, fresh content, prepare, listener registration and the
     * first segment. Prepared and still on page 2 only toggles play/pause. Prepared but now on
     * page 4 switches to page 4 from segment 0 without preparing again.
     */
    fun playerText() {
        // Reading aloud is refused while the book player is active.
        if (Router.getPlayerBasisControl().isPlayerBook()) {
            PluginRely.showToast("您正在听书，无法开启")
            return
        }
        // Calls the parent version, because the override in this class would also close the TTS
        // control this method is about to use.
        super.stopBgMusic()
        (mPresenter as FastSeePresenter2).settings?.music = false
        // Without a source there is no text to choose, and without a card nothing to read.
        if (adapter.source == null) return
        val info = adapter.data.getOrNull(mViewPager.currentItem) ?: return
        if (!Router.getTtsStrControl().isPrepare()) {
            currentPlayPager = mViewPager.currentItem
            currentPlayIndex = 0
            resetContent(info)
            Router.getTtsStrControl().prepare()
            Router.getTtsStrControl().registerPlayerListener(ttsPlayerListener)
            realPlayerTxt()
        } else {
            if (currentPlayPager == mViewPager.currentItem) {
                Router.getTtsStrControl().playerOrPause(false)
            } else {
                currentPlayPager = mViewPager.currentItem
                currentPlayIndex = 0
                resetContent(info)
                realPlayerTxt()
            }
        }
    }

    /**
     * Index into currentPlayContents of the segment being read; set back to 0 whenever a page is
     * loaded for reading.
     */
    private var currentPlayIndex = 0
    /**
     * Registered on the TTS control only in the branch that prepares it; later pages reuse the
     * same registration.
     */
    private val ttsPlayerListener = object : IAudioPlayerListener {
        override fun updateMediaItem(index: Int, total: Int, chapter: Chapter?) {
            // Each TTS utterance carries one segment of the current page. This callback chains to
            // the next segment and stops after the last one, so reading never crosses to another
            // page on its own. A page with no segment ends at once.
            if (currentPlayIndex >= currentPlayContents.size - 1) {
                PluginRely.showToast("本页播放结束")
                return
            }
            currentPlayIndex++
            realPlayerTxt()
        }

        // Swaps the label between the playing and idle text; onPageSelected compares against "停",
        // so the two must stay in sync.
        override fun updatePlayPauseButton(isPlaying: Boolean) {
            playBt?.text = if (isPlaying) "停" else "听"
        }

        override fun updateProgress(position: Long, duration: Long) {}

        override fun onIsLoadingChanged(isLoading: Boolean) {}
        // Shows the error text from the pair, then closes the TTS control.
        override fun playerError(error: Pair<Int, String>?) {
            PluginRely.showToast(error?.second)
            Router.getTtsStrControl().close(false)
        }

        override fun isListener(): Boolean {
            return false
        }

        override fun playerInfo(info: PlayerInfo?) {}

        override fun updatePlaybackSpeedList() {}

        override fun release(isRelease: Boolean) {}
    }

    /**
     * Sends one segment: the utteranceId joins page and segment, so page 3, segment 2 gives "3-2";
     * playback then starts from position 0.
     */
    private fun realPlayerTxt() {
        val bundle = Bundle()
        bundle.putString("utteranceId", "${currentPlayPager}-${currentPlayIndex}")
        // A page whose text gives no segment hands over no text, so nothing is read.
        bundle.putString("playerTxt", currentPlayContents.getOrNull(currentPlayIndex)?.text)
        Router.getTtsStrControl().setData(bundle)
        Router.getTtsStrControl().startPlayPosition(0, 0)
    }

    /**
     * Page whose text is loaded in currentPlayContents; -1 until the first play, so no pager
     * position matches it before then.
     */
    private var currentPlayPager = -1
    /**
     * Segments of the page in currentPlayPager, read in order by the TTS listener.
     */
    private val currentPlayContents = mutableListOf<TtsContentItem>()
    /**
     * Rebuilds the segment list from the card field matching the adapter's source; a source value
     * other than the three listed leaves the list empty. The caller must have checked that source
     * is not null.
     */
    private fun resetContent(info: FastSeeItemInfo) {
        currentPlayContents.clear()
        when (adapter.source!!.value) {
            "digest" -> {
                currentPlayContents.addAll(toContentList(info.bookDigest))
            }
            "review" -> {
                currentPlayContents.addAll(toContentList(info.bookReview))
            }
            "ai" -> {
                // Joins intro and summary under their headings with a blank line between. Example:
                // intro "X" and summary "Y" give "AI概述\nX\n\nAI总结\nY"; only summary "Y" gives
                // "AI总结\nY" with no leading blank line.
                val aiStr = StringBuilder()
                if (!TextUtils.isEmpty(info.aiIntro)) {
                    aiStr.append("AI概述\n")
                    aiStr.append(info.aiIntro)
                }
                if (!TextUtils.isEmpty(info.aiSummary)) {
                    if (aiStr.isNotEmpty()) {
                        aiStr.append("\n\n")
                    }
                    aiStr.append("AI总结")
                    aiStr.append("\n")
                    aiStr.append(info.aiSummary)
                }
                currentPlayContents.addAll(toContentList(aiStr.toString()))
            }
        }
    }

    /**
     * Opens the bottom sheet over the presenter's current settings. The commit callback receives
     * category, source and sort in that order, which is why indices 0, 1 and 2 are passed on.
     */
    fun showMoreMenu() {
        if ((mPresenter as FastSeePresenter2).settings == null) {
            PluginRely.showToast("获取菜单失败")
            return
        }
        val dialog = object : BottomSlidDialog(context) {
            // Leaves 150dp of the screen uncovered above the sheet.
            override fun dialogHeight(): Int {
                return Device.DisplayHeight() - resources.getDimensionPixelSize(dimen.dp_150)
            }
        }
        val moreMenuView = MoreMenuView(dialog.context, dialog)
        moreMenuView.setData((mPresenter as FastSeePresenter2).settings)
        moreMenuView.setOnCommitClickListener(object : OnActionClickListener {
            override fun onActionClick(position: Int, view: View?, data: Any?) {
                val ret = data as List<*>
                (mPresenter as FastSeePresenter2).resetSettingRequest(ret[0], ret[1], ret[2])
            }
        })
        dialog.setContentView(moreMenuView)
        dialog.show()
    }

    /**
     * Segmentation is left to ContentSplitter; the caller copies the returned items into
     * currentPlayContents.
     */
    private fun toContentList(content: String?): MutableList<TtsContentItem> {
        return ContentSplitter.split(content)
    }

    /**
     * Sheet content: three single-choice grids for category, source and sort, plus a music switch.
     * Pending choices live in the grid adapters, while categorie, source and sort keep what was
     * selected when setData ran, so commit can tell whether anything changed.
     */
    class MoreMenuView(ctx: Context, val dialog: BaseDialog) : LinearLayout(ctx),
        OnItemClickListener<Any> {

        /**
         * Lazy, because property initializers run before init inflates the layout; an eager
         * findViewById there would find no views.
         */
        private val mBtClose: FrameLayout by lazy { findViewById(R.id.bt_close) }
        private val mViewClose: View by lazy { findViewById(R.id.view_close) }

        private val mItem1Title: TextView by lazy { findViewById(R.id.item1_title) }
        private val mItem1ContentRoot: CustomGridLayout<Any> by lazy { findViewById(R.id.item1_content_root) }
        private val mItem2Title: TextView by lazy { findViewById(R.id.item2_title) }
        private val mItem2ContentRoot: CustomGridLayout<Any> by lazy { findViewById(R.id.item2_content_root) }
        private val mItem3Title: TextView by lazy { findViewById(R.id.item3_title) }
        private val mItem3ContentRoot: CustomGridLayout<Any> by lazy { findViewById(R.id.item3_content_root) }
        private val mItem4Root: LinearLayout by lazy { findViewById(R.id.item4_root) }
        private val mItem4Title: TextView by lazy { findViewById(R.id.item4_title) }
        private val mItem4Switch: Switch by lazy { findViewById(R.id.item4_switch) }

        private val mBtCommit: TextView by lazy { findViewById(R.id.bt_commit) }

        /**
         * The same settings object the fragment's presenter holds; commit and the switch change
         * its flags in place.
         */
        var settings: FastSeeSettingInfo? = null

        private var mItem1Adapter: GridLayoutAdapter? = null
        private var mItem2Adapter: GridLayoutAdapter? = null
        private var mItem3Adapter: GridLayoutAdapter? = null

        var categorie: FastSeeCategories? = null
        var source: FastSeeSources? = null
        var sort: FastSeeSorts? = null

        fun getColor(colorId: Int): Int {
            return ContextCompat.getColor(context, colorId)
        }

        fun getSize(sizeId: Int): Int {
            return resources.getDimensionPixelSize(sizeId)
        }

        init {
            orientation = VERTICAL
            LayoutInflater.from(ctx).inflate(R.layout.dialog_config_menu_layout, this, true)

            mViewClose.background =
                ViewUtil.normalDrawable(ContextCompat.getColor(ctx, color.item_bg_color))
            mBtClose.setOnClickListener(FastSeeFragment3MoreMenuClickListener(this, 0))

            background = ContextCompat.getDrawable(ctx, drawable.dialog_bottom_bg)

            // The 20dp radius is shared by the commit button and both switch drawables.
            val radius = getSize(dimen.dp_20)

            val iColorStart = ContextCompat.getColor(ctx, color.app_theme_select_color)

            // The commit button fades left to right from the theme color to a 65% alpha version of
            // it.
            mBtCommit.background = ViewUtil.gradientThemeDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                radius,
                iColorStart, ViewUtil.percentageAlphaColor(iColorStart, 0.65F)
            )

            val light = getColor(color.switch_thumb_on_color)
            val mid = getColor(color.switch_thumb_off_color)
            val dstroke = getColor(color.switch_thumb_stroke_off_color)
            val dtrack = getColor(color.switch_track_off_color)
            val dstrokew = Util.dipToPixel2(2)//描边宽度
            val trackw = Util.dipToPixel2(17)
            mItem4Switch.thumbDrawable = ViewUtil.switchThumbDrawable(
                radius,
                light,
                mid,
                dstrokew,
                iColorStart,
                dstroke
            )
            mItem4Switch.trackDrawable = ViewUtil.switchTrackDrawable(
                Color.WHITE,
                radius,
                iColorStart,
                dtrack,
                trackw,
                0,
                0,
                0
            )

            mItem4Switch.setOnCheckedChangeListener(MoreMenuCheckListener(this, 1))

            // All three grids use three columns with 8dp gaps both ways, and each gets its own
            // adapter so the three pending choices do not mix.
            val space = getSize(dimen.dp_8)
            mItem1Adapter = GridLayoutAdapter(ctx, this)
            mItem2Adapter = GridLayoutAdapter(ctx, this)
            mItem3Adapter = GridLayoutAdapter(ctx, this)

            mItem1ContentRoot.setColumnNumber(3)
            mItem1ContentRoot.hSpacingPX = space
            mItem1ContentRoot.verticalSpacing = space
            mItem1ContentRoot.setAdapter(mItem1Adapter)

            mItem2ContentRoot.setColumnNumber(3)
            mItem2ContentRoot.hSpacingPX = space
            mItem2ContentRoot.verticalSpacing = space
            mItem2ContentRoot.setAdapter(mItem2Adapter)

            mItem3ContentRoot.setColumnNumber(3)
            mItem3ContentRoot.hSpacingPX = space
            mItem3ContentRoot.verticalSpacing = space
            mItem3ContentRoot.setAdapter(mItem3Adapter)
            mBtCommit.setOnClickListener(FastSeeFragment3MoreMenuClickListener(this, 1))
        }

        /**
         * A tapped chip becomes its grid's pending choice, and the grid is given its list again so
         * every chip rebinds and the highlight moves. Nothing reaches the presenter until commit.
         */
        override fun onItemClick(view: View?, position: Int, data: Any?) {
            if (data is FastSeeCategories) {
                mItem1Adapter?.selectedCategorie = data
                mItem1ContentRoot.setData(settings?.categories)
            }
            if (data is FastSeeSources) {
                mItem2Adapter?.selectedSource = data
                mItem2ContentRoot.setData(settings?.sources)
            }
            if (data is FastSeeSorts) {
                mItem3Adapter?.selectedSort = data
                mItem3ContentRoot.setData(settings?.sorts)
            }
        }

        /**
         * For each list, the item flagged selected becomes both the pending and the original
         * choice; if several are flagged, the last one wins, and if none is flagged both stay
         * null. A null list hides that title and grid.
         */
        fun setData(data: FastSeeSettingInfo?) {
            settings = data
            if (data?.categories != null) {
                data.categories?.forEach {
                    if (it.selected) {
                        mItem1Adapter?.selectedCategorie = it
                        categorie = it
                    }
                }
                mItem1ContentRoot.setData(data.categories)
            } else {
                mItem1Title.visibility = View.GONE
                mItem1ContentRoot.visibility = View.GONE
            }
            if (data?.sources != null) {
                data.sources?.forEach {
                    if (it.selected) {
                        mItem2Adapter?.selectedSource = it
                        source = it
                    }
                }
                mItem2ContentRoot.setData(data.sources)
            } else {
                mItem2Title.visibility = View.GONE
                mItem2ContentRoot.visibility = View.GONE
            }
            if (data?.sorts != null) {
                data.sorts?.forEach {
                    if (it.selected) {
                        mItem3Adapter?.selectedSort = it
                        sort = it
                    }
                }
                mItem3ContentRoot.setData(data.sorts)
            } else {
                mItem3Title.visibility = View.GONE
                mItem3ContentRoot.visibility = View.GONE
            }
            // The switch follows settings.music, and is off when settings or the flag is absent.
            mItem4Switch.isChecked = data?.music ?: false
        }

        /**
         * Must be set before the commit button is pressed, since onCommitClick reads it without a
         * check.
         */
        private lateinit var clickListener: OnActionClickListener
        fun setOnCommitClickListener(listener: OnActionClickListener) {
            clickListener = listener
        }

        companion object {
            @JvmStatic
            fun onCloseClick(menu: MoreMenuView, view: View) {
                menu.dialog.dismiss()
            }

            @JvmStatic
            fun onCommitClick(menu: MoreMenuView, view: View) = menu.run {
                if (categorie == mItem1Adapter?.selectedCategorie
                    && source == mItem2Adapter?.selectedSource
                    && sort == mItem3Adapter?.selectedSort
                ) {
                    dialog.dismiss()
                    return@run
                }
                categorie?.selected = false
                mItem1Adapter?.selectedCategorie?.selected = true
                source?.selected = false
                mItem2Adapter?.selectedSource?.selected = true
                sort?.selected = false
                mItem3Adapter?.selectedSort?.selected = true
                clickListener.onActionClick(
                    0,
                    view, ArrayList<Any?>().apply {
                        add(mItem1Adapter?.selectedCategorie)
                        add(mItem2Adapter?.selectedSource)
                        add(mItem3Adapter?.selectedSort)
                    })
                dialog.dismiss()
            }

            @JvmStatic
            fun onMusicSwitchChanged(menu: MoreMenuView, buttonView: CompoundButton, isChecked: Boolean) = menu.run {
                Log.e("测试switch", "checked=$isChecked")
                if (isChecked) {
                    if (Router.getPlayerBasisControl().isPlayerBook()) {
                        PluginRely.showToast("您正在播放听书，无法开启背景音乐")
                        buttonView.isChecked = false
                        return@run
                    }
                    Router.getTtsStrControl().close(false)
                    Router.getPlayerBasisControl().player()
                } else {
                    if (Router.getPlayerBasisControl().isPlayer()) {
                        Router.getPlayerBasisControl().pause()
                    }
                }
                settings?.music = isChecked
            }
        }
    }

    /**
     * Static entry points that forward to the fragment instance passed in.
     */
    companion object {
        @JvmStatic
        fun onBackClick(fragment: FastSeeFragment3, view: View) = fragment.finish()

        @JvmStatic
        fun onMoreMenuClick(fragment: FastSeeFragment3, view: View) = fragment.showMoreMenu()

        @JvmStatic
        fun onPlayClick(fragment: FastSeeFragment3, view: View) = fragment.playerText()

        @JvmStatic
        fun requestFirstPage(fragment: FastSeeFragment3) {
            fragment.mPresenter.request(1)
        }
    }

    /**
     * One class serves all three grids. It holds a pending choice for each kind, and every holder
     * compares its item with the matching one.
     */
    class GridLayoutAdapter(private val context: Context, val listener: OnItemClickListener<Any>) :
        BaseListAdapter<Any, GridLayoutViewHolder>(context) {
        var selectedCategorie: FastSeeCategories? = null
        var selectedSource: FastSeeSources? = null
        var selectedSort: FastSeeSorts? = null
        override fun onBindHolder(holder: GridLayoutViewHolder?, item: Any?, position: Int) {
            holder?.bindView(item, position, selectedCategorie, selectedSource, selectedSort)
        }

        override fun onCreateViewHolder(parent: Context?, viewType: Int): GridLayoutViewHolder {
            return GridLayoutViewHolder(context, listener)
        }
    }

    class GridLayoutViewHolder(private val context: Context, val listener: OnItemClickListener<Any>) :
        BaseListViewHolder<TextView>(context) {
        private var data: Any? = null

        companion object {
            @JvmStatic
            fun onGridItemClick(holder: GridLayoutViewHolder, v: View) = with(holder) {
                data?.let { listener.onItemClick(v, 0, it) }
            }
        }

        /**
         * Selection is by identity (===), so the pending choice must be the very object from the
         * settings list, which setData and onItemClick both provide. An item of any other type is
         * stored but leaves text and state unchanged.
         */
        fun bindView(
            data: Any?,
            position: Int,
            selectedCategorie: FastSeeCategories?,
            selectedSource: FastSeeSources?,
            selectedSort: FastSeeSorts?
        ) {
            this.data = data
            if (data is FastSeeCategories) {
                itemView.isSelected = data === selectedCategorie
                itemView.text = data.name
            }
            if (data is FastSeeSources) {
                itemView.isSelected = data === selectedSource
                itemView.text = data.name
            }
            if (data is FastSeeSorts) {
                itemView.isSelected = data === selectedSort
                itemView.text = data.name
            }
        }

        /**
         * Builds each chip; its text color and background both switch on the view's selected
         * state, which bindView sets.
         */
        override fun getItemView(ctx: Context?): TextView {
            val selectColor = ContextCompat.getColor(ctx!!, color.app_theme_select_color)
            return RatioTextView(ctx).apply {
                gravity = Gravity.CENTER
                textSize = 13F
                setTextColor(
                    ViewUtil.frameSelectedColor(
                        selectColor,
                        ContextCompat.getColor(context, color.text_one2_level_color)
                    )
                )

                background = ViewUtil.frameSelectedDrawable(
                    0.5F,
                    6F,
                    Color.TRANSPARENT,
                    ViewUtil.percentageAlphaColor(selectColor, 0.35F),
                    Color.TRANSPARENT,
                    ViewUtil.percentageAlphaColor(
                        ContextCompat.getColor(context, color.text_one_level_color),
                        0.05F
                    )
                )

                setOnClickListener(GridLayoutClickListener(this@GridLayoutViewHolder, 1))
            }
        }
    }

    /**
     * Wires the title bar, pager and empty view. It runs after onCreate, so showBack has already
     * been read from the arguments.
     */
    override fun initView(view: View) {
        rootView = view
        pageTag = "fastSeePage"
        adapter.pageTag = pageTag
        mTitleBar.setImmersive(true)
        if (showBack) {
            mTitleBar.setNavigationIconDefault()
            mTitleBar.setNavigationOnClickListener(FastSeeFragment3ClickListener(this, 0))
        }
        mTitleBar.setTitleCenter("AI快看", false, "星河AI数智阅读助手生成")
        mTitleBar.setTitleTypeface(Typeface.DEFAULT_BOLD)
        // menu more
        mTitleBar.addMenu(object : Menu<IconView>() {
            override fun getMenuView(): IconView {
                val space = resources.getDimensionPixelSize(dimen.dp_8)
                val view = IconView(context!!)
                view.text = resources.getString(string.icon_more)
                view.textSize = 22F
                view.gravity = Gravity.CENTER
                view.setPadding(space, 0, space, 0)
                view.layoutParams = TitleBar.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
                view.setTextColor(ContextCompat.getColor(context!!, color.text_one_level_color))
                view.setOnClickListener(FastSeeFragment3ClickListener(this@FastSeeFragment3, 1))
                return view
            }
        })

        // menu play
        mTitleBar.addMenu(object : Menu<TextView>() {
            override fun getMenuView(): TextView {
                val space = resources.getDimensionPixelSize(dimen.dp_8)
                val view = TextView(context!!)
                playBt = view
                view.text = "听"
                view.textSize = 20F
                view.typeface = Typeface.DEFAULT_BOLD
                view.gravity = Gravity.CENTER
                view.setPadding(space, 0, space, 0)
                view.layoutParams = TitleBar.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
                view.setTextColor(ContextCompat.getColor(context!!, color.text_one_level_color))
                view.setOnClickListener(FastSeeFragment3ClickListener(this@FastSeeFragment3, 2))
                return view
            }
        })

        // Selecting the last page asks for more. Leaving the page being read while the label shows
        // playing sends the same toggle the play button uses, so reading pauses.
        mViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (position == adapter.itemCount - 1) {
                    mPresenter.loadMore()
                }
                if (position != currentPlayPager) {
                    //当前有播放器在播放，则先停止播放器
                    if ("停" == playBt?.text?.toString()) {
                        Router.getTtsStrControl().playerOrPause(false)
                    }
                }
            }
        })


        // Gives the adapter read access to the pager's current position.
        adapter.viewPager = (object : IViewPager {
            override fun getCurrentItem(): Int {
                return mViewPager.currentItem
            }
        })
        mViewPager.adapter = adapter
        mEmptyView.setOnReloadListener(FastSeeFragmentReloadListener(this, 2))
        // Over items already loaded (a view made again) there is nothing to wait for.
        if (adapter.itemCount > 0) mEmptyView.handleEmptyView(0, null)
        else mEmptyView.handleEmptyView(-3, "加载中...")
        updateStyle()
    }

    /**
     * Picks the background for the host, then lets the permission callback decide the play button:
     * on IReader or big screens it is always hidden; elsewhere the reported visibility goes
     * through updatePlayBt.
     */
    private fun updateStyle() {
        if (PluginRely.isIReader()) {
            rootView?.setBackgroundColor(
                ContextCompat.getColor(
                    context!!,
                    color.app_theme_color
                )
            )
        } else {
            rootView?.background = ViewUtil.gradientThemeDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                0,
                ContextCompat.getColor(context!!, R.color.bg_top),
                ContextCompat.getColor(context!!, R.color.bg_bottom)
            )
        }
        AccountPermissionManager.getInstance().show("meta_tts", false, object : OnVisibleListener {
            override fun visible(visible: Boolean) {
                if (PluginRely.isIReader() || PluginRely.isBigScreen()) {
                    playPermission = false
                    playBt?.visibility = View.GONE
                } else {
                    playPermission = visible
                    updatePlayBt()
                }
            }
        })
    }

    /**
     * Written only by the permission callback; false until that callback runs.
     */
    private var playPermission = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_fast_see3_layout, container, false)
    }

    override fun showError(code: Int, msg: String?) {
        mEmptyView.handleEmptyView(-1, msg)
        mViewPager.visibility = View.GONE
    }

    override fun showNormal() {
        mEmptyView.handleEmptyView(-2, "暂无数据")
        mViewPager.visibility = View.GONE
    }

    /**
     * A reset clears the list and jumps to page 0 without animation before the new records are
     * appended; without a reset the records extend the current list.
     */
    override fun showView(reset: Boolean, records: List<FastSeeItemInfo>) {
        mViewPager.visibility = View.VISIBLE
        mEmptyView.handleEmptyView(0, null)
        if (reset) {
            adapter.data.clear()
            mViewPager.setCurrentItem(0, false)
        }
        adapter.data.addAll(records)
        adapter.notifyDataSetChanged()
    }

    /**
     * Besides the parent's music stop, it clears the music flag and closes TTS; playerText calls
     * the parent version instead to keep TTS open.
     */
    override fun stopBgMusic() {
        super.stopBgMusic()
        (mPresenter as FastSeePresenter2).settings?.music = false
        Router.getTtsStrControl().close(false)
    }

    /**
     * Full reset: restyles, empties the cards and drops the source, clears the presenter's
     * isRequest flag before asking again, then stops music and TTS.
     */
    override fun update(arg: Any?) {
        updateStyle()
        adapter.data.clear()
        adapter.source = null
        adapter.notifyDataSetChanged()
        (mPresenter as FastSeePresenter2).isRequest = false
        (mPresenter as FastSeePresenter2).startRequest()
        stopBgMusic()
    }

    private var showBack = false
    /**
     * showBack comes from the arguments; with no arguments it stays false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            showBack = it.getBoolean("showBack", false)
        }
    }

    /**
     * Hidden when the source value is "ai" or permission is missing. With no source, as after
     * update, currentType is empty and only permission decides. Does nothing before the play view
     * exists.
     */
    override fun updatePlayBt() {
        if (playBt == null) return
        var currentType = if (adapter.source?.value == null) "" else adapter.source?.value
        playBt?.visibility = if ("ai" == currentType || !playPermission) View.GONE else View.VISIBLE
    }
}
