/*
 * Shows book cards in a stacked ViewPager2 and reads the current card aloud through the
 * text-to-speech control from Router. initView builds the title bar with an optional back button,
 * a more-menu icon and a play label, attaches the adapter created in init, and asks the presenter
 * for more cards when the last page is selected. playerText splits the selected card's text into
 * chunks with ContentSplitter and plays them one by one, and ttsPlayerListener.updateMediaItem
 * moves currentPlayIndex on until the page runs out. The more menu opens a bottom dialog holding
 * MoreMenuView. Its commit hands the chosen category, source and sort to FastSeePresenter2, and
 * its switch starts or pauses background music.
 */
package com.selmero.reader.fastSee.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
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
import com.selmero.reader.fastSee.widget.RatioTextView
import com.selmero.reader.global.rely.PluginRely
import com.selmero.reader.interfaces.IAudioPlayerListener
import com.selmero.reader.model.bean.Chapter
import com.selmero.reader.model.bean.PlayerInfo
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
import com.selmero.reader.util.Logger
import com.selmero.reader.util.Util
import com.selmero.reader.util.ViewUtil
import fast2.ContentSplitter
import fast2.TtsContentItem
import kotlin.math.abs

class FastSeeFragment2 : FastSeeFragment() {
    /**
     * Each read looks the view up again under rootView with a non-null assertion, so these getters
     * only work after initView has stored rootView.
     */
    private val mTitleBar: TitleBar get() =
        rootView!!.findViewById<TitleBar>(R.id.titleBar)
    private val mViewPager: ViewPager2 get() =
        rootView!!.findViewById<ViewPager2>(R.id.viewPager)
    private val mEmptyView: EmptyViewGroup get() =
        rootView!!.findViewById<EmptyViewGroup>(R.id.empty_view)

    /**
     * Adapter and presenter are set when the object is built, before any view exists, so initView
     * can attach the adapter straight away and the casts to FastSeePresenter2 below hold.
     */
    init {
        adapter = FastSeeDataAdapter(1)
        setPresenter(FastSeePresenter2(this))
    }

    /**
     * Written only by the permission callback in updateStyle, and forced to false on the hosts
     * checked there; updatePlayBt reads it to decide whether the play label shows.
     */
    private var playPermission: Boolean = false
    /**
     * Read from the arguments in onCreate and used once in initView to decide whether the title
     * bar gets a navigation icon.
     */
    private var showBack: Boolean = false

    /**
     * Only the play-state, error and media-item callbacks act here; the others are empty and
     * isListener answers false.
     */
    private val ttsPlayerListener = object : IAudioPlayerListener {
        override fun updatePlayPauseButton(isPlaying: Boolean) {
            // playBt stays null until the title bar has asked the second menu for its view, so
            // early callbacks are dropped.
            if (playBt == null) {
                return
            }
            // The label doubles as play state: "停" while speaking, "听" otherwise, and
            // onPageSelected reads it back to decide whether to pause.
            if (isPlaying) {
                playBt?.text = "停"
            } else {
                playBt?.text = "听"
            }
        }

        override fun playerInfo(info: PlayerInfo?) {

        }

        override fun updateProgress(position: Long, duration: Long) {

        }

        override fun playerError(error: Pair<Int, String>?) {
            // On any player error the message is shown and the speech control is closed. The next
            // tap then finds it unprepared and goes through the full prepare path in playerText
            // again.
            PluginRely.showToast(error?.second)
            Router.getTtsStrControl().close(false)
        }

        override fun updateMediaItem(index: Int, total: Int, chapter: Chapter?) {
            // Each time the player moves on, this advances to the next chunk. After the last chunk
            // of the page (or at once on a page with no chunk) it only shows a toast and plays
            // nothing more.
            if (currentPlayIndex >= currentPlayContents.size - 1) {
                PluginRely.showToast("本页播放结束")
                return
            }
            currentPlayIndex++
            realPlayerTxt()
        }

        override fun updatePlaybackSpeedList() {

        }

        override fun release(isRelease: Boolean) {

        }

        override fun isListener(): Boolean {
            return false
        }
    }

    /**
     * rootView must be assigned first, because every view getter used below dereferences it.
     */
    override fun initView(view: View) {
        rootView = view
        pageTag = "fastSeePage"
        adapter.pageTag = pageTag

        mTitleBar.setImmersive(true)
        if (showBack) {
            mTitleBar.setNavigationIconDefault()
            mTitleBar.setNavigationOnClickListener(FastSeeFragment2ClickListener(this, 0))
        }
        mTitleBar.setTitleCenter("AI快看", false, "示例AI数智阅读助手生成")
        mTitleBar.setTitleTypeface(Typeface.DEFAULT_BOLD)

        mTitleBar.addMenu(object : Menu<IconView>() {
            override fun getMenuView(): IconView {
                val padding = resources.getDimensionPixelSize(com.selmero.reader.resources.R.dimen.dp_8)
                return IconView(this@FastSeeFragment2.context!!).apply {
                    text = this@FastSeeFragment2.resources.getString(com.selmero.reader.resources.R.string.icon_more)
                    textSize = 22f
                    gravity = Gravity.CENTER
                    setPadding(padding, 0, padding, 0)
                    layoutParams = TitleBar.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    setTextColor(
                        ContextCompat.getColor(
                            this@FastSeeFragment2.context!!,
                            com.selmero.reader.resources.R.color.text_one_level_color
                        )
                    )
                    setOnClickListener(FastSeeFragment2ClickListener(this@FastSeeFragment2, 1))
                }
            }
        })

        mTitleBar.addMenu(object : Menu<TextView>() {
            override fun getMenuView(): TextView {
                val padding = resources.getDimensionPixelSize(com.selmero.reader.resources.R.dimen.dp_8)
                return TextView(this@FastSeeFragment2.context!!).apply {
                    // Keeping this view in playBt lets the TTS listener change its label and
                    // updatePlayBt change its visibility later.
                    playBt = this
                    text = "听"
                    textSize = 20f
                    typeface = Typeface.DEFAULT_BOLD
                    gravity = Gravity.CENTER
                    setPadding(padding, 0, padding, 0)
                    layoutParams = TitleBar.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    setTextColor(
                        ContextCompat.getColor(
                            this@FastSeeFragment2.context!!,
                            com.selmero.reader.resources.R.color.text_one_level_color
                        )
                    )
                    setOnClickListener(FastSeeFragment2ClickListener(this@FastSeeFragment2, 2))
                }
            }
        })

        mViewPager.adapter = adapter
        // Two pages on each side stay laid out, which matches StackPageTransformer: it draws the
        // pages at positions up to 2 to the right as a visible stack.
        mViewPager.offscreenPageLimit = 2
        mViewPager.setPageTransformer(StackPageTransformer())
        mViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Selecting the last loaded card asks for the next batch. Leaving the card being read
            // pauses speech, but only while the label shows "停". With currentPlayPager still at
            // -1, every page differs from it, but the label is then "听", so nothing happens.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (position == adapter.itemCount - 1) {
                    mPresenter.loadMore()
                }

                if (position != currentPlayPager) {
                    val text = playBt?.text?.toString()
                    if ("停" == text) {
                        Router.getTtsStrControl().playerOrPause(false)
                    }
                }
            }
        })

        mEmptyView.setOnReloadListener(FastSeeFragmentReloadListener(this, 1))
        // Over items already loaded (a view made again) there is nothing to wait for.
        if (adapter.itemCount > 0) mEmptyView.handleEmptyView(0, null)
        else mEmptyView.handleEmptyView(-3, "加载中...")

        // The adapter gets the current index through this small interface, so it never holds the
        // ViewPager2 itself.
        adapter.viewPager = object : IViewPager {
            override fun getCurrentItem(): Int {
                return mViewPager.currentItem
            }
        }
        updateStyle()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            showBack = it.getBoolean("showBack", false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_fast_see2_layout, container, false)
    }

    /**
     * Paints the top-to-bottom gradient on the root and asks the permission manager whether
     * "meta_tts" is visible. The answer arrives in the callback, which updates playPermission and
     * the play label there.
     */
    private fun updateStyle() {
        rootView?.let {
            it.background = ViewUtil.gradientThemeDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                0,
                intArrayOf(
                    ContextCompat.getColor(context!!, R.color.bg_top),
                    ContextCompat.getColor(context!!, R.color.bg_bottom)
                )
            )
        }
        AccountPermissionManager.getInstance().show("meta_tts", false, object :
            OnVisibleListener {
            override fun visible(visible: Boolean) {
                // On these two hosts the play label is hidden, whatever permission is reported.
                if (PluginRely.isIReader() || PluginRely.isBigScreen()) {
                    playPermission = false
                    playBt?.apply { visibility = View.GONE }
                    return
                }
                playPermission = visible
                updatePlayBt()
            }
        })
    }

    /**
     * Starts over: clears the cards and the source, redraws the empty pager, resets the
     * presenter's isRequest flag and then calls startRequest. stopBgMusic ends both music and
     * speech.
     */
    override fun update(data: Any?) {
        updateStyle()
        adapter.data.clear()
        adapter.source = null
        adapter.notifyDataSetChanged()
        (mPresenter as FastSeePresenter2).isRequest = false
        (mPresenter as FastSeePresenter2).startRequest()

        stopBgMusic()
    }

    /**
     * Hidden whenever the current source value is "ai", otherwise shown only with playPermission.
     * Example: with no source yet, value becomes "" and permission alone decides.
     */
    override fun updatePlayBt() {
        if (playBt == null) {
            return
        }
        val value = adapter.source?.value ?: ""
        if (value.equals("ai")) {
            playBt?.apply { visibility = View.GONE }
            return
        }
        if (playPermission) {
            playBt?.apply { visibility = View.VISIBLE }
        } else {
            playBt?.apply { visibility = View.GONE }
        }
    }

    /**
     * Besides the base stop, it records music as off in the presenter's settings and closes the
     * speech control. That is why playerText calls the base version instead.
     */
    override fun stopBgMusic() {
        super.stopBgMusic()
        (mPresenter as FastSeePresenter2).settings?.let {
            it.music = false
        }
        Router.getTtsStrControl().close(false)
    }

    var playBt: TextView? = null
    /**
     * Chunks of the card being read; filled by resetContent and walked by currentPlayIndex.
     */
    private val currentPlayContents = mutableListOf<TtsContentItem>()
    private var currentPlayIndex: Int = 0
    /**
     * Index of the card being read, -1 until playback first starts; combined with currentPlayIndex
     * into the utterance id.
     */
    private var currentPlayPager = -1

    /**
     * Hands the current chunk to the speech control, then starts playing from the beginning.
     * Example: card 3, chunk 0 gives utterance id "3-0".
     */
    private fun realPlayerTxt() {
        Router.getTtsStrControl().apply {
            val bundle = Bundle()
            bundle.putString("utteranceId", "$currentPlayPager-$currentPlayIndex")
            // A page whose text gives no chunk hands over no text, so nothing is read.
            bundle.putString("playerTxt", currentPlayContents.getOrNull(currentPlayIndex)?.text)
            setData(bundle)
        }
        Router.getTtsStrControl().startPlayPosition(0, 0)
    }

    /**
     * Rebuilds the chunk list for one card from the source value. Any value other than the three
     * below leaves the list empty. adapter.source must be non-null; playerText checks this before
     * calling.
     */
    private fun resetContent(info: FastSeeItemInfo) {
        currentPlayContents.clear()
        val value = adapter.source!!.value
        when (value) {
            "digest" -> {
                currentPlayContents.addAll(toContentList(info.bookDigest))
            }

            "review" -> {
                currentPlayContents.addAll(toContentList(info.bookReview))
            }

            "ai" -> {
                //AI概述+总结
                val sb = StringBuilder()
                if (!info.aiIntro.isNullOrEmpty()) {
                    sb.append("AI概述\n")
                    sb.append(info.aiIntro)
                }
                if (!info.aiSummary.isNullOrEmpty()) {
                    if (sb.isNotEmpty()) {
                        sb.append("\n\n")
                    }
                    sb.append("AI总结").append("\n").append(info.aiSummary)
                }
                currentPlayContents.addAll(toContentList(sb.toString()))
            }
        }
    }

    /**
     * Splitting is left wholly to ContentSplitter; each resulting item's text becomes one
     * utterance.
     */
    private fun toContentList(content: String?): List<TtsContentItem> {
        return ContentSplitter.split(content)
    }

    /**
     * Toggles reading of the current card. If book audio is playing it refuses. The first play
     * prepares the speech control, registers the listener once and starts at chunk 0. A second tap
     * on the same card pauses or resumes. A tap on a different card reloads the chunks and starts
     * over, without preparing or registering again.
     */
    private fun playerText() {
        if (Router.getPlayerBasisControl().isPlayerBook()) {
            PluginRely.showToast("您正在听书，无法开启")
            return
        }
        // The base stop is used, not this class's override, because the override would also close
        // the speech control that is about to be used.
        super.stopBgMusic()
        (mPresenter as FastSeePresenter2).settings?.let {
            it.music = false
        }
        val source = adapter.source
        if (source == null) {
            return
        }
        // A list with no card (no data yet, or an empty answer) has nothing to read.
        val info = adapter.data.getOrNull(mViewPager.currentItem) ?: return
        // isPrepare separates the first start, or a start after close from an error or from
        // stopBgMusic, from later taps that only toggle or switch cards.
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
     * Needs the presenter's settings; without them only a toast is shown. The bottom dialog is the
     * screen height minus dp_150.
     */
    private fun showMoreMenu() {
        val settingInfo = (mPresenter as FastSeePresenter2).settings
        if (settingInfo == null) {
            PluginRely.showToast("获取菜单失败")
            return
        }
        val dialog = object : BottomSlidDialog(context) {
            override fun dialogHeight(): Int {
                return Device.DisplayHeight() - this@FastSeeFragment2.resources
                    .getDimensionPixelSize(com.selmero.reader.resources.R.dimen.dp_150)
            }
        }
        val view = MoreMenuView(dialog.context, dialog).apply {
            setData((mPresenter as FastSeePresenter2).settings)
            setOnCommitClickListener(object : OnActionClickListener {
                override fun onActionClick(position: Int, clicked: View?, data: Any?) {
                    // onCommitClicked always sends a three-item list of category, source and sort,
                    // any of which may be null, so indices 0 to 2 exist.
                    val dt = data as List<Any>
                    (mPresenter as FastSeePresenter2).resetSettingRequest(dt[0], dt[1], dt[2])
                }
            })
        }
        dialog.setContentView(view)
        dialog.show()
    }

    /**
     * Static entry points for the click listener classes, each forwarding to a private member of
     * the given fragment.
     */
    companion object {
        @JvmStatic
        fun onBackClick(fragment: FastSeeFragment2, view: View) = fragment.finish()

        @JvmStatic
        fun onMoreMenuClick(fragment: FastSeeFragment2, view: View) = fragment.showMoreMenu()

        @JvmStatic
        fun onPlayClick(fragment: FastSeeFragment2, view: View) = fragment.playerText()

        @JvmStatic
        fun requestFirstPage(fragment: FastSeeFragment2) {
            // Asks the presenter for page 1.
            fragment.mPresenter.request(1)
        }
    }

    /**
     * One adapter per grid in MoreMenuView. It holds the selected item of each kind and passes all
     * three to every holder, which compares only against the one matching its data's type.
     */
    class GridLayoutAdapter(
        private val context: Context,
        val listener: OnItemClickListener<Any>,
    ) : BaseListAdapter<Any?, GridLayoutViewHolder>(context) {
        var selectedSource: FastSeeSources? = null
        var selectedCategorie: FastSeeCategories? = null
        var selectedSort: FastSeeSorts? = null

        override fun onBindHolder(holder: GridLayoutViewHolder?, data: Any?, position: Int) {
            holder?.bindView(
                data,
                position,
                selectedCategorie,
                selectedSource,
                selectedSort
            )
        }

        /**
         * The parent argument is ignored; each holder is built with the adapter's own context and
         * listener.
         */
        override fun onCreateViewHolder(parent: Context?, viewType: Int): GridLayoutViewHolder {
            return GridLayoutViewHolder(context, listener)
        }
    }

    class GridLayoutViewHolder(
        private val context: Context,
        val listener: OnItemClickListener<Any>,
    ) : BaseListViewHolder<TextView>(context) {
        /**
         * Kept from the last bind, so a click reports the item currently shown.
         */
        private var data: Any? = null
        override fun getItemView(context: Context?): TextView {
            val color =
                ContextCompat.getColor(context!!, com.selmero.reader.resources.R.color.app_theme_select_color)
            // The text color and background come from selected-state drawables, so setting
            // isSelected in bindView is enough to switch the highlight.
            return RatioTextView(context).apply {
                setGravity(Gravity.CENTER)
                textSize = 13f
                setTextColor(
                    ViewUtil.frameSelectedColor(
                        color,
                        ContextCompat.getColor(
                            context,
                            com.selmero.reader.resources.R.color.text_one2_level_color
                        )
                    )
                )
                background = ViewUtil.frameSelectedDrawable(
                    0.5f,
                    6f,
                    Color.TRANSPARENT,
                    ViewUtil.percentageAlphaColor(
                        color,
                        0.35f
                    ),
                    Color.TRANSPARENT,
                    ViewUtil.percentageAlphaColor(
                        ContextCompat.getColor(
                            context,
                            com.selmero.reader.resources.R.color.text_one_level_color
                        ),
                        0.05f
                    )
                )
                setOnClickListener(GridLayoutClickListener(this@GridLayoutViewHolder, 0))
            }
        }

        companion object {
            @JvmStatic
            fun onGridItemClick(holder: GridLayoutViewHolder, view: View) = with(holder) {
                // A click before any bind is ignored.
                if (data != null) {
                    listener.onItemClick(view, 0, data!!)
                }
            }
        }

        /**
         * Each data type sets the label and the selection. Selection uses reference identity, so
         * an equal but separate instance is not marked.
         */
        fun bindView(
            data: Any?,
            position: Int,
            selectedCategorie: FastSeeCategories?,
            selectedSource: FastSeeSources?,
            selectedSort: FastSeeSorts?,
        ) {
            this.data = data
            val tv = itemView as TextView
            (data as? FastSeeCategories)?.let {
                tv.isSelected = it === selectedCategorie
                tv.text = it.name
            }
            (data as? FastSeeSources)?.let {
                tv.isSelected = it === selectedSource
                tv.text = it.name
            }
            (data as? FastSeeSorts)?.let {
                tv.isSelected = it === selectedSort
                tv.text = it.name
            }
        }
    }

    /**
     * Draws the cards as a stack: the current one slightly shrunk against the left edge, the next
     * one growing in from behind, and the one after that fading out.
     */
    class StackPageTransformer : ViewPager2.PageTransformer {
        companion object {
            private const val MIN_SCALE = 0.94f
            private const val OFFSET_DISTANCE = 50f
            private const val MIN_ALPHA = 0.5f
        }

        private var dp8 = 0
        private var size = 0f

        override fun transformPage(page: View, position: Float) {
            val pageWidth = page.width
            val pageHeight = page.height
            Logger.I("fastSee", "pageWidth:$pageWidth,position:$position")
            // size is worked out from the first page seen and then cached, so every page is taken
            // to share that width. Example: W = 1080 and dp8 = 24 give size = 1056 / 1080, about
            // 0.978.
            if (size == 0f) {
                dp8 = page.resources.getDimensionPixelSize(
                    com.selmero.reader.resources.R.dimen.dp_8
                )
                size = (pageWidth - dp8).toFloat() / pageWidth
            }
            when {
                // 左侧超过一页，隐藏
                position < -1 -> {
                    page.alpha = 0f
                }
                // 当前页，向左滑出
                position <= 0 -> {
                    // The current page is pinned in place, scaled by size about its left edge, so
                    // it fills 0 to 1056 in the example above.
                    page.alpha = 1f
                    page.translationX = 0f
                    TranslationZHelper.clearTranslationZ(page)
                    page.pivotX = 0f
                    page.pivotY = pageHeight / 2f
                    page.scaleX = size
                    page.scaleY = size
                }
                // 右侧下一页，随滑动逐渐放大
                position <= 1 -> {
                    page.alpha = 1f
                    val maxHRange = pageWidth.toFloat()
                    val minHRange = pageWidth * size
                    // Worked example: with W = 1080 and dp8 = 24, size = 1056/1080, so W - W*size
                    // = 24. Position 1 gives -1056, position 0.5 gives -540, and position 0 gives
                    // -24. At position 0 the page is scaled by size about its right edge and
                    // shifted by -24, so it spans 0..1056. That is the same box as the current
                    // page, so the hand-off does not jump.
                    page.translationX = -position * (pageWidth - dp8) - (1 - position) * (maxHRange - minHRange)
                    TranslationZHelper.setTranslationZLow(page)
                    // Grows from MIN_SCALE at position 1 to 1 at position 0. Example: position 0.5
                    // gives 0.94 + 0.5 × 0.06 = 0.97, which is then multiplied by size.
                    val scaleFactor = MIN_SCALE + (1 - abs(position)) * (1f - MIN_SCALE)
                    page.pivotX = pageWidth.toFloat()
                    page.pivotY = pageHeight / 2f
                    page.scaleX = scaleFactor * size
                    page.scaleY = scaleFactor * size
                }
                // 右侧第二页，按距离淡出
                position <= 2 -> {
                    // Alpha falls with distance. Example: position 1.5 gives 0.5, and position 2
                    // gives 0.
                    page.alpha = 2 - position
                    // At position 2 this is -2 × (W − dp8), so the page sits under the next card
                    // at MIN_SCALE, on the lowest z level.
                    page.translationX = -position * (pageWidth - dp8)
                    TranslationZHelper.setTranslationZLowest(page)
                    val scaleFactor = MIN_SCALE
                    page.pivotX = pageWidth.toFloat()
                    page.pivotY = pageHeight / 2f
                    page.scaleX = scaleFactor * size
                    page.scaleY = scaleFactor * size
                }
                else -> {
                    page.alpha = 0f
                }
            }
        }
    }

    /**
     * Content of the more-menu dialog. It holds three choice grids (category, source, sort), a
     * background-music switch and a commit button. source, sort and categorie keep the selections
     * found in setData, so a commit can tell whether anything changed.
     */
    class MoreMenuView(
        context: Context,
        val dialog: BaseDialog,
    ) : LinearLayout(context), OnItemClickListener<Any> {

        /**
         * These lazy lookups are only read after init has inflated the layout into this view.
         */
        private val mBtClose: FrameLayout by lazy { findViewById<FrameLayout>(R.id.bt_close) }
        private val mViewClose: View by lazy { findViewById<View>(R.id.view_close) }

        private val mItem1Title: TextView by lazy { findViewById<TextView>(R.id.item1_title) }

        private val mItem1ContentRoot: CustomGridLayout<Any> by lazy {
            findViewById<CustomGridLayout<Any>>(R.id.item1_content_root)
        }

        private val mItem2Title: TextView by lazy { findViewById<TextView>(R.id.item2_title) }

        private val mItem2ContentRoot: CustomGridLayout<Any> by lazy {
            findViewById<CustomGridLayout<Any>>(R.id.item2_content_root)
        }

        private val mItem3Title: TextView by lazy { findViewById<TextView>(R.id.item3_title) }

        private val mItem3ContentRoot: CustomGridLayout<Any> by lazy {
            findViewById<CustomGridLayout<Any>>(R.id.item3_content_root)
        }

        private val mItem4Root: LinearLayout by lazy { findViewById<LinearLayout>(R.id.item4_root) }

        private val mItem4Title: TextView by lazy { findViewById<TextView>(R.id.item4_title) }
        private val mItem4Switch: Switch by lazy { findViewById<Switch>(R.id.item4_switch) }

        private val mBtCommit: TextView by lazy { findViewById<TextView>(R.id.bt_commit) }

        private var mItem1Adapter: GridLayoutAdapter? = null
        private var mItem2Adapter: GridLayoutAdapter? = null
        private var mItem3Adapter: GridLayoutAdapter? = null

        var source: FastSeeSources? = null
        var sort: FastSeeSorts? = null
        var categorie: FastSeeCategories? = null
        var settings: FastSeeSettingInfo? = null

        init {
            orientation = VERTICAL
            // Inflating has to come before every lazy property below is first touched.
            LayoutInflater.from(context).inflate(
                R.layout.dialog_config_menu_layout,
                this,
                true
            )
            mViewClose.also {
                it.background = ViewUtil.normalDrawable(
                    ContextCompat.getColor(
                        context,
                        com.selmero.reader.resources.R.color.item_bg_color
                    )
                )
            }
            mBtClose.setOnClickListener(MoreMenuViewClickListener(this, 0))

            background = ContextCompat.getDrawable(context, com.selmero.reader.resources.R.drawable.dialog_bottom_bg)

            mBtCommit.also {
                val top = it.resources.getDimensionPixelSize(
                    com.selmero.reader.resources.R.dimen.dp_20
                )
                val color =
                    ContextCompat.getColor(
                        it.context,
                        com.selmero.reader.resources.R.color.app_theme_select_color
                    )
                it.background = ViewUtil.gradientThemeDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    top,
                    intArrayOf(
                        color,
                        ViewUtil.percentageAlphaColor(
                            color,
                            0.65f
                        )
                    )
                )
            }

            mItem4Switch.also {
                val top = it.resources.getDimensionPixelSize(
                    com.selmero.reader.resources.R.dimen.dp_20
                )
                val color =
                    ContextCompat.getColor(
                        it.context,
                        com.selmero.reader.resources.R.color.app_theme_select_color
                    )
                // getColor is this class's own helper below, which resolves against the view's
                // context.
                val thumbOnColor: Int = getColor(com.selmero.reader.resources.R.color.switch_thumb_on_color)
                val thumbOffColor: Int = getColor(com.selmero.reader.resources.R.color.switch_thumb_off_color)
                val thumbStrokeOffColor: Int = getColor(com.selmero.reader.resources.R.color.switch_thumb_stroke_off_color)
                val trackOffColor: Int = getColor(com.selmero.reader.resources.R.color.switch_track_off_color)
                val dp2 = Util.dipToPixel2(2)
                val dp17 = Util.dipToPixel2(
                    17
                )
                it.thumbDrawable = ViewUtil.switchThumbDrawable(
                    top,
                    thumbOnColor,
                    thumbOffColor,
                    dp2,
                    color,
                    thumbStrokeOffColor
                )

                it.trackDrawable = ViewUtil.switchTrackDrawable(
                    Color.WHITE,
                    top,
                    color,
                    trackOffColor,
                    dp17,
                    0,
                    0,
                    0
                )

                it.setOnCheckedChangeListener(MoreMenuCheckListener(this, 0))
            }

            // The same dp_8 spacing is used across and down in all three grids.
            val size = getSize(com.selmero.reader.resources.R.dimen.dp_8)

            // Each adapter reports clicks to this view's onItemClick.
            mItem1Adapter = GridLayoutAdapter(context, this)
            mItem2Adapter = GridLayoutAdapter(context, this)
            mItem3Adapter = GridLayoutAdapter(context, this)

            mItem1ContentRoot.apply {
                setColumnNumber(3)
                setHSpacingPX(size)
                setVerticalSpacing(size)
                setAdapter(mItem1Adapter)
            }
            mItem2ContentRoot.apply {
                setColumnNumber(3)
                setHSpacingPX(size)
                setVerticalSpacing(size)
                setAdapter(mItem2Adapter)
            }
            mItem3ContentRoot.apply {
                setColumnNumber(3)
                setHSpacingPX(size)
                setVerticalSpacing(size)
                setAdapter(mItem3Adapter)
            }
            mBtCommit.setOnClickListener(MoreMenuViewClickListener(this, 1))
        }

        /**
         * Must be set through setOnCommitClickListener before a commit that changes something;
         * otherwise reading it throws UninitializedPropertyAccessException.
         */
        private lateinit var clickListener: OnActionClickListener

        fun setOnCommitClickListener(listener: OnActionClickListener) {
            this.clickListener = listener
        }

        /**
         * If all three grid selections still match what setData found, the dialog just closes.
         * Otherwise each old flag is cleared before the new one is set, so a group whose choice
         * did not change ends up still selected. Then the three choices go to the listener.
         */
        private fun onCommitClicked(view: View) {
            if (categorie == mItem1Adapter?.selectedCategorie && source == mItem2Adapter?.selectedSource && sort ==
                mItem3Adapter?.selectedSort
            ) {
                dialog.dismiss()
                return
            }
            categorie?.selected = false
            mItem1Adapter?.selectedCategorie?.selected = true
            source?.selected = false
            mItem2Adapter?.selectedSource?.selected = true
            sort?.selected = false
            mItem3Adapter?.selectedSort?.selected = true
            val data = ArrayList<Any?>()
            data.add(mItem1Adapter?.selectedCategorie)
            data.add(mItem2Adapter?.selectedSource)
            data.add(mItem3Adapter?.selectedSort)
            clickListener.onActionClick(0, view, data)
            dialog.dismiss()
        }

        private fun onCloseClicked(view: View?) {
            dialog.dismiss()
        }

        /**
         * Turning music on is refused while book audio plays, and the switch is flipped back. That
         * flip fires this listener again with false. Turning on closes speech before the player
         * starts, and the chosen state is then stored in settings.
         */
        private fun onSwitchChecked(buttonView: CompoundButton, isChecked: Boolean) {
            Log.e("测试switch", "checked=$isChecked")
            when (isChecked) {
                true -> {
                    if (Router.getPlayerBasisControl().isPlayerBook()) {
                        PluginRely.showToast("您正在播放听书，无法开启背景音乐")
                        buttonView.isChecked = false
                        return
                    }
                    Router.getTtsStrControl().close(false)
                    Router.getPlayerBasisControl().player()
                }

                false -> {
                    if (Router.getPlayerBasisControl().isPlayer()) {
                        Router.getPlayerBasisControl().pause()
                    }
                }
            }

            settings?.let {
                it.music = isChecked
            }
        }

        /**
         * Each click moves that kind's selection and rebinds its grid with the same list, so the
         * highlight follows without touching the other grids.
         */
        override fun onItemClick(view: View?, position: Int, data: Any?) {
            (data as? FastSeeCategories)?.let {
                mItem1Adapter?.selectedCategorie = it
                mItem1ContentRoot.setData(settings?.categories)
            }
            (data as? FastSeeSources)?.let {
                mItem2Adapter?.selectedSource = it
                mItem2ContentRoot.setData(settings?.sources)
            }
            (data as? FastSeeSorts)?.let {
                mItem3Adapter?.selectedSort = it
                mItem3ContentRoot.setData(settings?.sorts)
            }
        }

        /**
         * For each list, the item flagged selected is remembered both in the grid's adapter and as
         * the starting value. If several are flagged, the last one wins. A null list hides its
         * title and grid, while an empty list stays shown.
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

            mItem4Switch.apply {
                // settings is assigned first, so when a true value here fires onSwitchChecked it
                // stores music as true again and also starts the player.
                isChecked = data?.music ?: false
            }
        }

        /**
         * Resolves a color against this view's context.
         */
        fun getColor(colorRes: Int): Int {
            return ContextCompat.getColor(context, colorRes)
        }

        /**
         * Converts a dimension resource to whole pixels.
         */
        fun getSize(dimenRes: Int): Int {
            return resources.getDimensionPixelSize(dimenRes)
        }

        /**
         * Static entry points that the listener classes call to reach this view's private
         * handlers.
         */
        companion object {
            @JvmStatic
            fun onCloseClick(menu: MoreMenuView, view: View) = menu.onCloseClicked(view)

            @JvmStatic
            fun onCommitClick(menu: MoreMenuView, view: View) = menu.onCommitClicked(view)

            @JvmStatic
            fun onMusicSwitchChanged(menu: MoreMenuView, buttonView: CompoundButton, isChecked: Boolean) =
                menu.onSwitchChecked(buttonView, isChecked)
        }
    }
}
