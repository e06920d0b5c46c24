/*
 * Binds one FastSeeItemInfo to a full-page RecyclerView item that shows a book's cover, name,
 * author, tabbed text excerpt, shelf button, like stars and share buttons. bindView stores the
 * item in mData and position in viewPosition, and every later click reads those two fields, so a
 * recycled holder acts on whatever item was bound last. Click handling goes through
 * FastSeeDataClickListener objects built with an index and this holder, and the companion's static
 * functions do the work on the holder's private state. Liking posts a request and updates the
 * item's like flag and count in memory, while sharing builds a Chapter_Sign from the item and the
 * text currently shown.
 */
package com.selmero.reader.fastSee.holder

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.selmero.reader.callback.GlideLoadListener
import com.selmero.reader.dao.ShelfDataManager
import com.selmero.reader.dao.bean.Chapter_Sign
import com.selmero.reader.data.action.BuryingPointAPI
import com.selmero.reader.data.action.JsonObject
import com.selmero.reader.fastSee.R
import com.selmero.reader.fastSee.listener.ITabLayoutListener
import com.selmero.reader.fastSee.model.FastSeeItemInfo
import com.selmero.reader.fastSee.model.TabsDTO
import com.selmero.reader.fastSee.widget.FastSeeItemBg
import com.selmero.reader.fastSee.widget.ShrinkTabLayout
import com.selmero.reader.fastSee.widget.TextScrollView
import com.selmero.reader.global.image.GlideLoader
import com.selmero.reader.global.net.Fetcher
import com.selmero.reader.global.net.path.UrlManager
import com.selmero.reader.global.rely.PluginRely
import com.selmero.reader.interfaces.ThemeColorListener
import com.selmero.reader.model.bean.NetInfo
import com.selmero.reader.model.bean.TypefaceInfo
import com.selmero.reader.resources.R as ResR
import com.selmero.reader.ui.dialog.ShareOrMoreDialog
import com.selmero.reader.ui.widget.IconView
import com.selmero.reader.ui.widget.XBookView
import com.selmero.reader.util.Util
import com.selmero.reader.util.ViewUtil
import fast1.FastSeeBackgrounds
import java.math.BigDecimal

/**
 * The typeface is optional and, when present, is applied both to the excerpt text and to the share
 * dialog's content.
 */
class FastSeeDataViewHolder(view: View,val typeface: TypefaceInfo?) : RecyclerView.ViewHolder(view) {
    private val mBookRoot:RelativeLayout by lazy {
        view.findViewById(R.id.book_root)
    }
    private val mTabLayout: ShrinkTabLayout by lazy {
        view.findViewById(R.id.tabLayout)
    }
    /**
     * Internal rather than private, so other code in the module can read or change the excerpt
     * view.
     */
    internal val mTvContent: TextView by lazy {
        view.findViewById(R.id.tv_content)
    }
    private val mBookCover: XBookView by lazy {
        view.findViewById(R.id.book_cover)
    }
    private val mBookName:TextView by lazy {
        view.findViewById(R.id.book_name)
    }
    private val mBookAuthor:TextView by lazy {
        view.findViewById(R.id.book_author)
    }
    private val mReader:TextView by lazy {
        view.findViewById(R.id.reader)
    }
    private val mBookshelf:IconView by lazy {
        view.findViewById(R.id.bookshelf)
    }
    private val mScrollView: TextScrollView by lazy {
        view.findViewById(R.id.scroll_view)
    }
    private val mStartStar1:IconView by lazy {
        view.findViewById(R.id.start_star1)
    }
    private val mStartStar2:TextView by lazy {
        view.findViewById(R.id.start_star2)
    }
    private val mStartShare1:IconView by lazy {
        view.findViewById(R.id.start_share1)
    }
    private val mStartShare2:TextView by lazy {
        view.findViewById(R.id.start_share2)
    }
    private var bgDrawable:FastSeeItemBg?=null
    private var mData:FastSeeItemInfo?=null
    var pageTag:String?=null
    private var viewPosition = 0

    /**
     * View setup runs once per holder, not per bind, so only item-independent listeners and
     * styling belong here.
     */
    init {
        val layoutParams = mTabLayout.layoutParams as LinearLayout.LayoutParams
        val statusBarHeight = Util.getStatusBarHeight()
        // Pushes the tab row below the status bar plus a fixed 44dp bar, so on a 24px status bar
        // with dp_44 at 132px the top margin is 156px.
        layoutParams.topMargin =
                    view.resources.getDimensionPixelSize(ResR.dimen.dp_44) + statusBarHeight

        mTabLayout.listener = (object :ITabLayoutListener<TabsDTO>{
            override fun tab(position: Int, data: TabsDTO) {
               // Only tabs of type "30" make the excerpt clickable; every other type clears the
               // listener, so a recycled view cannot keep a handler left by an earlier tab.
               if(data.type == "30"){//内部跳转书籍
                   mTvContent.text = data.text
                   mTvContent.setOnClickListener(FastSeeDataClickListener(6, this@FastSeeDataViewHolder))
               }else{
                   mTvContent.setOnClickListener(null)
                   mTvContent.text = data.text
               }
            }
        })
        mBookshelf.setOnClickListener(FastSeeDataClickListener(0, this))
        mReader.setOnClickListener(FastSeeDataClickListener(1, this))


        mBookRoot.setBackground(ViewUtil.normalDrawable(
            6f, ViewUtil.percentageAlphaColor(Color.WHITE, 0.1f)))

        mReader.setBackground(ViewUtil.frameDrawable(0.1f,16f,Color.WHITE))
        // The icon and the label of each star and share pair get separate listener indices, and
        // the companion routes both indices of a pair to the same starNet or startShare call.
        mStartStar1.setOnClickListener(FastSeeDataClickListener(2, this))
        mStartStar2.setOnClickListener(FastSeeDataClickListener(3, this))
        mStartShare1.setOnClickListener(FastSeeDataClickListener(4, this))
        mStartShare2.setOnClickListener(FastSeeDataClickListener(5, this))
        typeface?.let {
            mTvContent.setTypeface(it.typeface)
        }

    }

    private val image = object : GlideLoadListener<Bitmap>() {
            override fun onError(e: Exception?, msg: String?) {
            }

            override fun thread(): Boolean {
               return false
            }

            override fun onResponse(bitmap: Bitmap?, url: String?, isCache: Boolean) {
                if(bitmap != null){
                    if (itemView.background is FastSeeItemBg){
                        (itemView.background as FastSeeItemBg).setNewBitmap(bitmap)
                    }else
                       itemView.background = FastSeeItemBg(bitmap)

                    bgDrawable?.setNewBitmap(bitmap)?:run {
                        bgDrawable = FastSeeItemBg(bitmap)
                    }
                }
            }

        }

    /**
     * Sends the opposite of the item's current like state. item is captured here, so the response
     * updates the item that was tapped even if the holder has been rebound by then.
     */
    private fun starNet(){
        if(mData == null) return
        val item = mData!!
        // Example: like is false with likes at 5, so isLike is sent as 1 and a successful answer
        // leaves like true and likes at 6.
        val star = !item.like
        val mRequest = Fetcher.Build<NetInfo<Boolean>>().setDefHeadContent()
        val params = JSONObject()
        params.put("bookId",mData!!.bookId)
        params.put("isLike",if(star) 1 else 0)
        mRequest
            .setJsonParams(params.toJSONString())
            .setOnFetchListener(object : Fetcher.OnFetchFinishListener<NetInfo<Boolean>>{
                override fun showView(data: NetInfo<Boolean>?, isCache: Boolean) {
                    item.takeIf { it.like != star }?.let {
                        // A successful response sets the requested state on the item it was sent
                        // for and adjusts the count locally instead of refetching it. An answer
                        // for a state the item already has (a second tap) changes nothing.
                        it.like = star
                        var likeCount = it.likes
                        likeCount = if(it.like)  {
                                likeCount + 1
                            }else{
                                (likeCount - 1).run { if(this < 0) 0 else this }
                            }

                        it.likes = likeCount
                        // The stars show it only while this holder still shows that item.
                        if (mData !== it) return
                        mStartStar1.setTextColor(ContextCompat.getColor(itemView.context,if(it.like) ResR.color.msg_point_out else ResR.color.white))
                        mStartStar2.text = starNumber(likeCount)
                    }
                }

                // Failures only show the server's message, and neither the item nor the stars
                // change.
                override fun showError(code: Int, msg: String?) {
                    PluginRely.showToast(msg)
                }
            }).build(FastSeeFunction(1)::apply)
            .fetch_Post(UrlManager.getBasePath() + "/api/front/ai/like")
    }

    /**
     * Counts of 0 or less show a fixed label and counts below 10000 show as plain digits. Larger
     * counts are divided by 10000 and rounded half up to one decimal, so 12345 becomes "1.2万" and
     * 10000 becomes "1.0万".
     */
    private fun starNumber(likeCount:Int):String{
        return if(likeCount<=0) "点赞" else{
            if(likeCount<10000) likeCount.toString() else
                BigDecimal(likeCount.toString()).divide(BigDecimal("10000"),1, BigDecimal.ROUND_HALF_UP).toString() + "万"
        }
    }
    /**
     * The shared content is whatever tab text the excerpt shows at the moment of the tap, not a
     * field of the item.
     */
    private fun startShare(){
        if(mData == null) return
        val sign = toShareInfo(mData!!,mTvContent.text.toString())
        ShareOrMoreDialog(itemView.context, mData!!.toDetail())
            .showInfo(sign)
            .setShowSignUser(false)
            .setContentTypeface(typeface?.typeface)
            .setLogoType(1)
            .apply {
                setOnThemeListener(object : ThemeColorListener {

                    override fun lineColor(): Int {
                        return  ViewUtil.percentageAlphaColor(Color.WHITE,0.1f)
                    }

                    override fun contentBg(): Drawable? {
                        // Uses the same position-based background as bindView, so the share card
                        // matches the page it came from.
                        return ContextCompat.getDrawable(itemView.context, FastSeeBackgrounds.drawables[viewPosition % 13])
                    }

                    override fun oneTextColor(): Int {
                        return Color.WHITE
                    }

                    override fun twoTextColor(): Int {
                       return ViewUtil.percentageAlphaColor(Color.WHITE,0.5f)
                    }

                    override fun highlightingColor(): Int {
                        return PluginRely.getHighlightColor()
                    }

                    override fun bottomBgColor(): Int {
                       return Color.WHITE
                    }

                    override fun bottomLineColor(): Int {
                        return ContextCompat.getColor(itemView.context,ResR.color.segment_line_color)
                    }

                    override fun bottomOneTextColor(): Int {
                        return ContextCompat.getColor(itemView.context,ResR.color.text_one_level_color)
                    }

                    override fun bottomTwoTextColor(): Int {
                        return ContextCompat.getColor(itemView.context,ResR.color.text_two_level_color)
                    }
                })
                showShare(intArrayOf(1, 2, 3))
                show()
            }
        // The share event is tracked after the dialog is shown, whether or not the user actually
        // shares.
        JsonObject().put("page",pageTag).put("element","shareClick").put("bid",mData?.bookId)
            .also { BuryingPointAPI.trackShow(it) }
    }
    /**
     * Copies the book identity and the excerpt's chapter, paragraph and index range from the item.
     * The book source and note id are always set to 0 here.
     */
    private fun toShareInfo(bookInfo: FastSeeItemInfo, content: String?): Chapter_Sign {
        val sign = Chapter_Sign()
        sign.setBookId(bookInfo.bookId)
        sign.setBookVersion(bookInfo.bookVersion)
        sign.setBookType(bookInfo.bookType)
        sign.setBookSource(0)

        sign.setContent(content)
        sign.setChapterId(bookInfo.chapterId)
        sign.setStartParagraph(bookInfo.startParagraph)
        sign.setStartIndex(bookInfo.startIndex)
        sign.setEndParagraph(bookInfo.endParagraph)
        sign.setEndIndex(bookInfo.endIndex)
        sign.setNoteId(0L)
        return sign
    }
    /**
     * Must run before any click on this holder, because the handlers return early while mData is
     * still null.
     */
    fun bindView(pageTag: String?, position: Int, fastSeeItemInfo: FastSeeItemInfo) {
        viewPosition = position
        // The music control inside the tab layout may be absent, in which case it is skipped. When
        // present it receives the same page tag and item as the holder.
        mTabLayout.mStartMusic?.pageTag = pageTag
        mTabLayout.mStartMusic?.mData = fastSeeItemInfo
        this.pageTag = pageTag
        this.mData = fastSeeItemInfo
        val tabs = fastSeeItemInfo.tabs
        mTabLayout.setTabs(tabs)
        GlideLoader.setBookCover(mBookCover, fastSeeItemInfo.bookCoverUrl)

        if(PluginRely.isBigScreen().not())
            // Backgrounds cycle through the first 13 drawables by adapter position, so position 27
            // uses index 1. On big screens the current background is left as is.
            itemView.background = ContextCompat.getDrawable(itemView.context, FastSeeBackgrounds.drawables[position % 13])

        mBookName.text = fastSeeItemInfo.bookName
        mBookAuthor.text = fastSeeItemInfo.bookAuthors
        mBookshelf.text = itemView.resources.getString(if(fastSeeItemInfo.isJoinShelf) ResR.string.icon_already_add_book_shelf else ResR.string.ic_see_add_shelf)
        // Opaque white, dimmed to half alpha once the book is on the shelf.
        mBookshelf.setTextColor(if(fastSeeItemInfo.isJoinShelf) ViewUtil.percentageAlphaColor(Color.WHITE, 0.5f) else Color.WHITE)
        mStartStar1.setTextColor(ContextCompat.getColor(itemView.context,if(fastSeeItemInfo.like) ResR.color.msg_point_out else ResR.color.white))
        mStartStar2.text = starNumber(fastSeeItemInfo.likes)

        // Resets the scroll position that a recycled view would otherwise carry over from its
        // previous item.
        mScrollView.scrollTo(0,0)
    }

    companion object {
        @JvmStatic
        fun onShelfClick(holder: FastSeeDataViewHolder, view: View) = with(holder) {
            mData?.let { info ->
                if (info.isJoinShelf) {
                    PluginRely.showToast("已加入")
                    return@let
                }
                ShelfDataManager.getInstance().addShelf(info.toShelf())
                info.isJoinShelf = true
                mBookshelf.text = itemView.resources.getString(if(info.isJoinShelf) ResR.string.icon_already_add_book_shelf else ResR.string.ic_see_add_shelf)
                mBookshelf.setTextColor(if(info.isJoinShelf) ViewUtil.percentageAlphaColor(Color.WHITE, 0.5f) else Color.WHITE)
                BuryingPointAPI.trackShow(JsonObject().put("page",pageTag).put("element","addBookshelf").put("bid",mData?.bookId))
            }
        }

        @JvmStatic
        fun onReaderClick(holder: FastSeeDataViewHolder, view: View) = with(holder) {
            mData?.let { info ->
                PluginRely.openBookDetail(info.bookId, info.bookVersion, info.bookType)
                BuryingPointAPI.trackShow(JsonObject().put("page",pageTag).put("element","bookCover").put("bid",mData?.bookId))
            }
        }

        @JvmStatic
        fun onStar1Click(holder: FastSeeDataViewHolder, view: View) = holder.starNet()

        @JvmStatic
        fun onStar2Click(holder: FastSeeDataViewHolder, view: View) = holder.starNet()

        @JvmStatic
        fun onShare1Click(holder: FastSeeDataViewHolder, view: View) = holder.startShare()

        @JvmStatic
        fun onShare2Click(holder: FastSeeDataViewHolder, view: View) = holder.startShare()

        @JvmStatic
        fun openTabBook(holder: FastSeeDataViewHolder, view: View) = with(holder) {
            mData?.let { info ->
                PluginRely.openBook(-1L, info.bookId, info.bookName, info.bookAuthors, info.bookType,
                    info.bookVersion, 0, info.bookCoverUrl, info.wordCount, info.isGratis,
                    info.gratisChapter, info.chapterId, info.startParagraph, info.startIndex)
            }
        }

        /** Parses the answer of the like request. */
        @JvmStatic
        fun parseLikeAnswer(body: String?): NetInfo<Boolean> =
            JSONObject.parseObject(body, object : TypeReference<NetInfo<Boolean>>() {})
    }

}
