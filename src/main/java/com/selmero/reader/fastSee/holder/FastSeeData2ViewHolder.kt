/*
 * Binds one book card of a paged feed: cover, name, author, comma-separated category labels, and a
 * body that shows a reader excerpt, a review, or AI intro and summary text, chosen by
 * FastSeeSources.value. The init block sets backgrounds and click listeners once per holder, using
 * either a big-screen layout with a single read button or a row with shelf, read, like and share
 * actions. bindView refills the same views for each item and stores the item in mData and the
 * source in sources, which every later action reads. The companion's click handlers each check
 * isOffCurrentPage before acting, so only the page the pager is showing responds. Liking posts to
 * the server and changes local counts only on success, sharing rebuilds the card inside a dialog,
 * and a scroll listener toggles the bottom mask mFgContent.
 */
package com.selmero.reader.fastSee.holder

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.selmero.reader.dao.ShelfDataManager
import com.selmero.reader.dao.bean.Chapter_Sign
import com.selmero.reader.data.action.BuryingPointAPI
import com.selmero.reader.data.action.JsonObject
import com.selmero.reader.fastSee.R
import com.selmero.reader.fastSee.model.FastSeeItemInfo
import com.selmero.reader.fastSee.model.FastSeeSources
import com.selmero.reader.fastSee.widget.FastSeeItemBg
import com.selmero.reader.fastSee.widget.IViewPager
import com.selmero.reader.global.image.GlideLoader
import com.selmero.reader.global.net.Fetcher
import com.selmero.reader.global.net.path.UrlManager
import com.selmero.reader.global.rely.PluginRely
import com.selmero.reader.interfaces.ITextSizeChangedListener
import com.selmero.reader.model.bean.NetInfo
import com.selmero.reader.resources.R as ResR
import com.selmero.reader.ui.dialog.ShareOrMoreDialog
import com.selmero.reader.ui.widget.IconView
import com.selmero.reader.ui.widget.UnderlineTextView
import com.selmero.reader.ui.widget.XBookView
import com.selmero.reader.util.DefaultThemeColorUtil
import com.selmero.reader.util.StringUtil
import com.selmero.reader.util.Util
import com.selmero.reader.util.ViewUtil
import java.math.BigDecimal

const val aiSummaryStr="AI总结"
const val aiIntroStr="AI概述"

/**
 * viewPager may be null; isOffCurrentPage then treats every page as off-page, except in the
 * IReader build, where the pager is never consulted.
 */
class FastSeeData2ViewHolder(private val viewPager: IViewPager?, view: View) : RecyclerView.ViewHolder(view) {
    private val mBookRoot: LinearLayout by lazy { view.findViewById<LinearLayout>(R.id.book_root) }
    private val mBookCover: XBookView by lazy { view.findViewById<XBookView>(R.id.book_cover) }
    private val mBookName: TextView by lazy { view.findViewById<TextView>(R.id.book_name) }
    private val mBookAuthor: TextView by lazy { view.findViewById<TextView>(R.id.book_author) }
    private val mBookLabels: LinearLayout by lazy { view.findViewById<LinearLayout>(R.id.book_labels) }
    private val mIvCommentIcon: ImageView by lazy { view.findViewById<ImageView>(R.id.iv_comment_icon) }
    /**
     * Not private, unlike most view fields here, so code outside the class can read it; the
     * companion's showFgContent and hideFgContent attach and detach its scroll listener.
     */
    val mScrollView: NestedScrollView by lazy { view.findViewById<NestedScrollView>(R.id.scroll_view) }
    private val mTvContentTitle: TextView by lazy { view.findViewById<TextView>(R.id.tv_content_title) }
    private val mTvContent2Title: TextView by lazy { view.findViewById<TextView>(R.id.tv_content2_title) }
    val mTvContent: UnderlineTextView by lazy { view.findViewById<UnderlineTextView>(R.id.tv_content) }
    private val mTvContent2: UnderlineTextView by lazy { view.findViewById<UnderlineTextView>(R.id.tv_content2) }
    private val mRootComment: LinearLayout by lazy { view.findViewById<LinearLayout>(R.id.root_comment) }
    private val mIvCommentUserIcon: ImageView by lazy { view.findViewById<ImageView>(R.id.iv_comment_user_icon) }
    private val mTvCommentUserName: TextView by lazy { view.findViewById<TextView>(R.id.tv_comment_user_name) }
    private val mTvCommentTime: TextView by lazy { view.findViewById<TextView>(R.id.tv_comment_time) }
    private val mStartStar1: IconView by lazy { view.findViewById<IconView>(R.id.start_star1) }
    private val mStartStar2: TextView by lazy { view.findViewById<TextView>(R.id.start_star2) }
    private val mStartShare1: IconView by lazy { view.findViewById<IconView>(R.id.start_share1) }
    private val mStartShare2: TextView by lazy { view.findViewById<TextView>(R.id.start_share2) }
    private val mBookshelf: TextView by lazy { view.findViewById<TextView>(R.id.bookshelf) }
    private val mReader: TextView by lazy { view.findViewById<TextView>(R.id.reader) }
    /**
     * Starts GONE on every bind; only showFgContent makes it visible and only scrollChangeListener
     * hides it again while attached.
     */
    val mFgContent: ImageView by lazy { view.findViewById<ImageView>(R.id.fg_content) }
    private val mBtBottomRoot: LinearLayout by lazy { view.findViewById<LinearLayout>(R.id.bt_bottom_root) }
    private val mBtBottomRoot2: FrameLayout by lazy { view.findViewById<FrameLayout>(R.id.bt_bottom_root2) }
    private val mReader2: TextView by lazy { view.findViewById<TextView>(R.id.reader2) }

    /**
     * Set by bindView. startShare, starNet, openDetail and the companion handlers read it. Each
     * returns or does nothing while it is null, except the share dialog callback.
     */
    private var mData: FastSeeItemInfo? = null
    private var sources: FastSeeSources? = null

    private var bgDrawable: FastSeeItemBg? = null

    /**
     * Pixel size of the dp_22 dimension, used as the corner radius of the read and shelf buttons.
     */
    private val dp22 = view.resources.getDimensionPixelSize(ResR.dimen.dp_22)

    /**
     * Never assigned, so it is always null. Passing it to setOnScrollChangeListener removes the
     * current listener.
     */
    private var scrollChangeListenerNull: NestedScrollView.OnScrollChangeListener? = null

    //滚动到底部时隐藏底部遮罩
    private val scrollChangeListener = NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, _ ->
        if (scrollY + v.height >= v.getChildAt(0).height) {
            mFgContent.visibility = View.GONE
        } else {
            mFgContent.visibility = View.VISIBLE
        }
    }

    init {
        mTvContent.setITextSizeChangedListener(object : ITextSizeChangedListener {
            override fun sizeChanged(w: Int, h: Int) {
                // Measured content taller than the scroll view means the text overflows. Either
                // way the task is posted, so it runs after the current layout pass rather than
                // inside the size callback.
                if (h > mScrollView.height) {
                    mTvContent.post(FastSeeData2Runnable(0, this@FastSeeData2ViewHolder))
                } else {
                    mTvContent.post(FastSeeData2Runnable(1, this@FastSeeData2ViewHolder))
                }
            }
        })
        //设置下划线
        mTvContent.setUnderlineColor(ContextCompat.getColor(itemView.context, ResR.color.text_three_level_color))
        // Underline thickness is taken from the dp_0_5 dimension, so it scales with screen
        // density.
        mTvContent.setUnderlineHeight(view.resources.getDimensionPixelSize(ResR.dimen.dp_0_5))

        // Each listener in this block gets its own integer code: 0 to 8, one value per view.
        mTvContent.setOnClickListener(FastSeeData2ClickListener(this, 3))

        val dp16 = view.resources.getDimensionPixelSize(ResR.dimen.dp_16)
        // The item root must be a FrameLayout, or this cast throws. Its first child is the card
        // that receives the rounded background.
        val layout = view as FrameLayout
        // The IReader build clears the root background and gives the card a framed drawable with a
        // segment-line border. Other builds give the card a plain rounded drawable with radius
        // dp16.
        if (PluginRely.isIReader()) {
            layout.background = null
            layout.getChildAt(0).background = ViewUtil.frameDrawable2(1F, 16F, ContextCompat.getColor(layout.context, ResR.color.segment_line_color), ContextCompat.getColor(layout.context, R.color.pager_bg_color))
        } else {
            layout.getChildAt(0).background = ViewUtil.normalDrawable2(dp16, ContextCompat.getColor(layout.context, R.color.pager_bg_color))
        }
        val themeColor = ContextCompat.getColor(mReader.context, ResR.color.app_theme_select_color)
        // The big-screen layout hides the action row and shows only mReader2. In that branch no
        // like, share or shelf listeners are ever set.
        if (PluginRely.isBigScreen()) {
            layout.background = null
            mBtBottomRoot.visibility = View.GONE
            mBtBottomRoot2.visibility = View.VISIBLE
            //设置按钮
            mReader2.text = "立即阅读"
            val dp22f = dp22.toFloat()
            // All four radius arguments are dp22. The fill is a left-to-right gradient from the
            // theme color to ViewUtil.percentageAlphaColor of that color at 0.65.
            mReader2.background = ViewUtil.radiusThemeDrawable(dp22f, dp22f, dp22f, dp22f, GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(themeColor, ViewUtil.percentageAlphaColor(themeColor, 0.65F)), null, 0, 0)
            mReader2.setOnClickListener(FastSeeData2ClickListener(this, 4))

        } else {
            mBookshelf.setOnClickListener(FastSeeData2ClickListener(this, 5))

            mReader.text = "立即阅读"
            mBookRoot.setOnClickListener(FastSeeData2ClickListener(this, 7))
            mReader.setOnClickListener(FastSeeData2ClickListener(this, 6))
            val dp22f = dp22.toFloat()
            // The radius arguments here mirror those given to mBookshelf on the next line: each
            // button takes dp22 in the two slots the other leaves at zero.
            mReader.background = ViewUtil.radiusThemeDrawable(0F, dp22f, 0F, dp22f, GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(themeColor, ViewUtil.percentageAlphaColor(themeColor, 0.65F)), null, 0, 0)
            // The shelf button has a transparent fill. The trailing arguments pass a width of 1
            // and the segment-line color.
            mBookshelf.background = ViewUtil.radiusThemeDrawable(dp22f, 0F, dp22f, 0F, GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(Color.TRANSPARENT, Color.TRANSPARENT), floatArrayOf(0F, 0F), 1, ContextCompat.getColor(itemView.context, ResR.color.segment_line_color))
            //点赞
            mStartStar1.setOnClickListener(FastSeeData2ClickListener(this, 0))
            mStartStar2.setOnClickListener(FastSeeData2ClickListener(this, 8))
            // The IReader build hides both share views and never attaches their listeners.
            if (PluginRely.isIReader()) {
                mStartShare1.visibility = View.GONE
                mStartShare2.visibility = View.GONE
            } else {
                mStartShare1.setOnClickListener(FastSeeData2ClickListener(this, 1))
                mStartShare2.setOnClickListener(FastSeeData2ClickListener(this, 2))
            }
        }
    }

    /**
     * Adapter position of the bound item. isOffCurrentPage compares it with the pager's current
     * item.
     */
    private var viewPosition: Int = 0
    /**
     * Sent as the "page" field of every tracking event this holder records.
     */
    var pageTag: String? = null
    /**
     * Holders are reused, so every view that any branch changes must be set again here. A sources
     * value other than "digest", "review" or "ai", including null sources, matches no branch and
     * leaves the body views as the previous binding left them.
     */
    fun bindView(tag: String?, sources: FastSeeSources?, position: Int, book: FastSeeItemInfo) {
        this.viewPosition = position
        this.pageTag = tag
        this.mData = book
        this.sources = sources
        // Resets the mask on each bind. It comes back only when showFgContent is called.
        mFgContent.visibility = View.GONE

        GlideLoader.setBookCover(mBookCover, book.bookCoverUrl)

        mBookName.text = book.bookName
        mBookAuthor.text = book.bookAuthors

        when (sources?.value) {
            "digest" -> {//摘录
                // Excerpt mode shows a single underlined body with no section titles and no quote
                // icon. The author row appears only when book.author is non-null.
                Util.hideViews(mTvContentTitle, mTvContent2Title, mTvContent2)
                Util.showViews(mTvContent)
                mTvContent.setDrawUnderline(true)
                mIvCommentIcon.visibility = View.GONE
                mTvContent.text = book.bookDigest
                val users = book.author
                if (users != null) {
                    mRootComment.visibility = View.VISIBLE
                    GlideLoader.setCoverCircle(mIvCommentUserIcon, users.avatar)
                    mTvCommentUserName.text = StringUtil.userName(10, users.nickName)
                    mTvCommentTime.text = " | 摘录于" + book.time
                } else {
                    mRootComment.visibility = View.GONE
                }
            }

            "review" -> {//点评
                // Review mode matches excerpt mode except that there is no underline, the quote
                // icon is shown, the body is bookReview, and the time prefix differs.
                Util.hideViews(mTvContentTitle, mTvContent2Title, mTvContent2)
                Util.showViews(mTvContent)
                mTvContent.setDrawUnderline(false)
                mIvCommentIcon.visibility = View.VISIBLE
                mTvContent.text = book.bookReview
                val users = book.author
                if (users != null) {
                    mRootComment.visibility = View.VISIBLE
                    GlideLoader.setCoverCircle(mIvCommentUserIcon, users.avatar)
                    mTvCommentUserName.text = StringUtil.userName(10, users.nickName)
                    mTvCommentTime.text = " | 评论于" + book.time
                } else {
                    mRootComment.visibility = View.GONE
                }
            }

            "ai" -> {
                // AI mode shows each titled section only when its text is non-empty. If both are
                // empty, the body area is blank. The author row is always hidden.
                mTvContent.setDrawUnderline(false)
                mIvCommentIcon.visibility = View.GONE
                if (!TextUtils.isEmpty(book.aiIntro)) {
                    Util.showViews(mTvContentTitle, mTvContent)
                    // The intro is passed as markdown through PluginRely.setMarkDown instead of
                    // set as plain text.
                    PluginRely.setMarkDown(mTvContent, book.aiIntro)
                } else {
                    Util.hideViews(mTvContentTitle, mTvContent)
                }
                if (!TextUtils.isEmpty(book.aiSummary)) {
                    Util.showViews(mTvContent2Title, mTvContent2)
                    PluginRely.setMarkDown(mTvContent2, book.aiSummary)
                } else {
                    Util.hideViews(mTvContent2Title, mTvContent2)
                }
                mRootComment.visibility = View.GONE
            }
        }

        // Labels, shelf state and like icon are refreshed for every source, including unmatched
        // ones.
        updateBookCategory(mBookLabels, book.category)
        updateBookShelf(mBookshelf, book)
        updateStar(mStartStar1, book)

        // Scrolls back to the top so a recycled holder does not keep the previous item's offset.
        mScrollView.scrollTo(0, 0)
    }

    /**
     * Builds one small bordered label. Every label after the first gets a dp_4 left margin to
     * space the row. The position argument only decides that margin.
     */
    private fun createLabel(context: Context, position: Int, label: String): View {
        val textView = TextView(context)
        textView.textSize = 10F
        textView.setTextColor(ContextCompat.getColor(context, ResR.color.text_two_level_color))
        textView.text = label
        val dp_4 = context.resources.getDimensionPixelSize(ResR.dimen.dp_4)
        val dp_1 = context.resources.getDimensionPixelSize(ResR.dimen.dp_1)
        textView.setPadding(dp_4, dp_1, dp_4, dp_1)
        textView.background = ViewUtil.frameDrawable2(0.5F, 2F, ContextCompat.getColor(context, ResR.color.segment_line_color), 0)

        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.leftMargin = if (position == 0) 0 else dp_4
        textView.layoutParams = layoutParams

        return textView
    }

    /**
     * Reuses existing label children before adding new ones. Every child is cast to TextView, so
     * the container must hold only TextViews.
     */
    private fun updateBookCategory(bookLabels: LinearLayout, category: String?) {
        if (TextUtils.isEmpty(category)) {
            bookLabels.visibility = View.GONE
            return
        }
        bookLabels.visibility = View.VISIBLE
        // Splits on commas with no trimming. "a,b," gives three labels, the last one empty.
        val labels = category!!.split(",")
        val childCount = bookLabels.childCount
        if (labels.size == childCount) {
            for (index in labels.indices) {
                bookLabels.getChildAt(index).visibility = View.VISIBLE
                (bookLabels.getChildAt(index) as TextView).text = labels[index]
            }
        } else if (labels.size < childCount) {
            // Fewer labels than children: the extra children are hidden, not removed, so a later
            // longer list can reuse them.
            for (index in 0 until childCount) {
                if (index < labels.size) {
                    bookLabels.getChildAt(index).visibility = View.VISIBLE
                    (bookLabels.getChildAt(index) as TextView).text = labels[index]
                } else {
                    bookLabels.getChildAt(index).visibility = View.GONE
                }
            }
        } else {
            // More labels than children: existing children are refilled and the rest are created.
            // For example, 2 children and "x,y,z" reuse two views and add one for "z" at index 2,
            // which gets a left margin.
            for (index in labels.indices) {
                if (index < childCount) {
                    bookLabels.getChildAt(index).visibility = View.VISIBLE
                    (bookLabels.getChildAt(index) as TextView).text = labels[index]
                } else {
                    bookLabels.addView(createLabel(bookLabels.context, index, labels[index]))
                }
            }
        }
        // Posted so the task runs after the label changes above have been queued for layout.
        bookLabels.post(FastSeeData2Runnable(2, bookLabels))
    }

    private fun updateBookShelf(bookshelf: TextView, book: FastSeeItemInfo) {
        // Text and color both follow isJoinShelf. The joined state uses the dimmer second-level
        // color.
        bookshelf.text = if (book.isJoinShelf) "已加入书架" else "加入书架"
        bookshelf.setTextColor(if (book.isJoinShelf) ContextCompat.getColor(bookshelf.context, ResR.color.text_two_level_color) else ContextCompat.getColor(bookshelf.context, ResR.color.text_one_level_color))
    }

    private fun updateStar(star: IconView, book: FastSeeItemInfo) {
        // Liked items get the msg_point_out color and the ic_see_like glyph. Otherwise the item
        // gets the first-level color and the icon_no_like glyph.
        star.setTextColor(ContextCompat.getColor(star.context, if (book.like) ResR.color.msg_point_out else ResR.color.text_one_level_color))
        star.text = star.resources.getString(if (book.like) ResR.string.ic_see_like else ResR.string.icon_no_like)
    }

    /**
     * Formats a like count. Zero or less shows the "点赞" label, and up to 9999 shows the plain
     * number. Larger counts are divided by 10000 to one decimal, rounded half up, and
     * get a "万" suffix. Examples: 12345 becomes "1.2万" and 15500 becomes "1.6万".
     */
    private fun starNumber(number: Int): String {
        if (number <= 0) {
            return "点赞"
        } else if (number < 10000) {
            return number.toString()
        } else {
            return BigDecimal(number.toString()).divide(BigDecimal("10000"), 1, BigDecimal.ROUND_HALF_UP).toString() + "万"
        }
    }

    /**
     * Returns false in the IReader build whatever the pager shows. Otherwise it returns true when
     * there is no pager or when this holder's position is not the current item.
     */
    private fun isOffCurrentPage(): Boolean {
        return !PluginRely.isIReader() && (viewPager == null || viewPager.getCurrentItem() != viewPosition)
    }

    private fun startShare() {
        // Reads the text currently on screen, so in AI mode the shared content is the rendered
        // intro.
        val book = mData ?: return
        val sign = toShareInfo(book, mTvContent.text.toString())
        val dialog = ShareOrMoreDialog(itemView.context, mData!!.toDetail()).showInfo(sign).showInfoView(LayoutInflater.from(itemView.context).inflate(R.layout.share_fast_see_page2_layout, null, false)).setShowSignUser(false)
        // The callback fills the inflated share layout in the same way bindView fills the card,
        // but without shelf or like state. It reads mData and sources when it runs, not when the
        // dialog is built.
        dialog.setOnShareBindViewCallback {
            val mBookCover = it.findViewById<XBookView>(R.id.book_cover)
            val mBookName = it.findViewById<TextView>(R.id.book_name)
            val mBookAuthor = it.findViewById<TextView>(R.id.book_author)
            val mBookLabels = it.findViewById<LinearLayout>(R.id.book_labels)
            val mIvCommentIcon = it.findViewById<ImageView>(R.id.iv_comment_icon)
            val mTvContent = it.findViewById<UnderlineTextView>(R.id.tv_content)
            val mTvContent2 = it.findViewById<UnderlineTextView>(R.id.tv_content2)
            val mTvContentTitle = it.findViewById<TextView>(R.id.tv_content_title)
            val mTvContent2Title = it.findViewById<TextView>(R.id.tv_content2_title)
            val mRootComment = it.findViewById<LinearLayout>(R.id.root_comment)
            val mIvCommentUserIcon = it.findViewById<ImageView>(R.id.iv_comment_user_icon)
            val mTvCommentUserName = it.findViewById<TextView>(R.id.tv_comment_user_name)
            val mTvCommentTime = it.findViewById<TextView>(R.id.tv_comment_time)

            mTvContent.setUnderlineColor(ContextCompat.getColor(it.context, ResR.color.text_three_level_color))
            mTvContent.setUnderlineHeight(it.resources.getDimensionPixelSize(ResR.dimen.dp_0_5))
            val dp16 = it.resources.getDimensionPixelSize(ResR.dimen.dp_16)
            // The share view always gets the plain rounded background, whichever build is running.
            it.background = ViewUtil.normalDrawable2(dp16, ContextCompat.getColor(it.context, R.color.pager_bg_color))

            val book = mData!!
            GlideLoader.setBookCover(mBookCover, book.bookCoverUrl)

            mBookName.text = book.bookName
            mBookAuthor.text = book.bookAuthors

            updateBookCategory(mBookLabels, book.category)

            when (sources?.value) {
                "digest" -> {//摘录
                    Util.hideViews(mTvContentTitle, mTvContent2Title, mTvContent2)
                    Util.showViews(mTvContent)
                    mTvContent.setDrawUnderline(true)
                    mIvCommentIcon.visibility = View.GONE
                    mTvContent.text = book.bookDigest
                    val users = book.author
                    if (users != null) {
                        mRootComment.visibility = View.VISIBLE
                        GlideLoader.setCoverCircle(mIvCommentUserIcon, users.avatar)
                        mTvCommentUserName.text = StringUtil.userName(10, users.nickName)
                        mTvCommentTime.text = " | 摘录于" + book.time
                    } else {
                        mRootComment.visibility = View.GONE
                    }
                }

                "review" -> {//点评
                    Util.hideViews(mTvContentTitle, mTvContent2Title, mTvContent2)
                    Util.showViews(mTvContent)
                    mTvContent.setDrawUnderline(false)
                    mIvCommentIcon.visibility = View.VISIBLE
                    mTvContent.text = book.bookReview
                    val users = book.author
                    if (users != null) {
                        mRootComment.visibility = View.VISIBLE
                        GlideLoader.setCoverCircle(mIvCommentUserIcon, users.avatar)
                        mTvCommentUserName.text = StringUtil.userName(10, users.nickName)
                        mTvCommentTime.text = " | 评论于" + book.time
                    } else {
                        mRootComment.visibility = View.GONE
                    }
                }

                "ai" -> {
                    mTvContent.setDrawUnderline(false)
                    mIvCommentIcon.visibility = View.GONE
                    if (!TextUtils.isEmpty(book.aiIntro)) {
                        Util.showViews(mTvContentTitle)
                        PluginRely.setMarkDown(mTvContent, book.aiIntro)
                    } else {
                        Util.hideViews(mTvContentTitle, mTvContent)
                    }
                    if (!TextUtils.isEmpty(book.aiSummary)) {
                        Util.showViews(mTvContent2Title, mTvContent2)
                        PluginRely.setMarkDown(mTvContent2, book.aiSummary)
                    } else {
                        Util.hideViews(mTvContent2Title, mTvContent2)
                    }
                    mRootComment.visibility = View.GONE
                }
            }
        }
        dialog.setOnThemeListener(object : DefaultThemeColorUtil(itemView.resources) {})
        dialog.showShare(1, 2, 3)
        dialog.show()
        // Records a "shareClick" event with the page tag and book id after the dialog is shown.
        BuryingPointAPI.trackShow(JsonObject().put("page", pageTag).put("element", "shareClick").put("bid", mData?.bookId))
    }

    private fun starNet() {
        // Captures the item now and computes the target like state, so the success callback acts
        // on this item even if the holder is rebound before the reply arrives.
        val book = mData ?: return
        val like = !book.like
        // Sends a JSON POST to the common like endpoint with type FAST_SEE and the item's id as
        // dataId. The target state goes in the isUnLike field.
        Fetcher.Build<NetInfo<Boolean>>().setDefHeadContent()
                .setJsonParams(JSONObject().apply {
                    put("commentId", 0)
                    put("dataId", book.id)
                    put("isUnLike", like)
                    put("type", "FAST_SEE")
                }.toJSONString())
                .setOnFetchListener(object : Fetcher.OnFetchFinishListener<NetInfo<Boolean>> {
                    override fun showError(code: Int, msg: String) {
                        PluginRely.showToast(msg)
                    }

                    override fun showView(data: NetInfo<Boolean>, isCache: Boolean) {
                        // Local state changes only in the success callback, so a failed request
                        // leaves the icon unchanged and just toasts the server message. The state
                        // goes to the item the request was sent for, once.
                        book.takeIf { it.like != like }?.let {
                            it.like = like
                            // Counts move by one toward the new state and are clamped at zero. For
                            // example, unliking at 0 gives -1, which becomes 0, while liking at 5
                            // gives 6.
                            var likes: Int
                            if (it.like) {
                                likes = it.likes + 1
                            } else {
                                likes = it.likes - 1
                                if (likes < 0) {
                                    likes = 0
                                }
                            }
                            it.likes = likes
                            // The icon is redrawn only if the holder still shows this item. A
                            // rebound holder keeps the icon of its new item.
                            if (mData === it) updateStar(mStartStar1, it)
                        }
                    }
                })
                .build(FastSeeFunction(0)::apply)
                .fetch_Post(UrlManager.getBasePath() + "/api/front/common/like")
    }

    /**
     * Copies the book id, version, type, chapter and the start and end paragraph and index
     * positions into a Chapter_Sign. The content is the text passed in. bookSource and noteId are
     * fixed values.
     */
    private fun toShareInfo(book: FastSeeItemInfo, msg: String): Chapter_Sign {
        val sign = Chapter_Sign()
        sign.bookId = book.bookId
        sign.bookVersion = book.bookVersion
        sign.bookType = book.bookType
        sign.bookSource = 0
        sign.content = msg
        sign.chapterId = book.chapterId
        sign.startParagraph = book.startParagraph
        sign.startIndex = book.startIndex
        sign.endParagraph = book.endParagraph
        sign.endIndex = book.endIndex
        sign.noteId = 0L
        return sign
    }

    companion object {
        @JvmStatic
        fun showFgContent(holder: FastSeeData2ViewHolder) = with(holder) {
            mFgContent.visibility = View.VISIBLE
            mScrollView.setOnScrollChangeListener(scrollChangeListener)
        }

        @JvmStatic
        fun hideFgContent(holder: FastSeeData2ViewHolder) = with(holder) {
            mFgContent.visibility = View.GONE
            mScrollView.setOnScrollChangeListener(scrollChangeListenerNull)
        }

        @JvmStatic
        fun refreshBookLabelLayout(bookLabels: LinearLayout) {
            bookLabels.forceLayout()
            bookLabels.requestLayout()
            bookLabels.invalidate()
        }

        @JvmStatic
        fun onStar1Click(holder: FastSeeData2ViewHolder, view: View) = with(holder) {
            if (!isOffCurrentPage()) {
                starNet()
            }
        }

        @JvmStatic
        fun onStar2Click(holder: FastSeeData2ViewHolder, view: View) = with(holder) {
            if (!isOffCurrentPage()) {
                starNet()
            }
        }

        @JvmStatic
        fun onShare1Click(holder: FastSeeData2ViewHolder, view: View) = with(holder) {
            if (!isOffCurrentPage()) {
                startShare()
            }
        }

        @JvmStatic
        fun onShare2Click(holder: FastSeeData2ViewHolder, view: View) = with(holder) {
            if (!isOffCurrentPage()) {
                startShare()
            }
        }

        @JvmStatic
        fun onDigestOpenBook(holder: FastSeeData2ViewHolder, view: View) = with(holder) {
            if (!isOffCurrentPage()) {
                val book = mData
                if (book != null && sources?.value == "digest") {
                    PluginRely.openBook(-1L, book.bookId, book.bookName, book.bookAuthors, book.bookType, book.bookVersion, 0, book.bookCoverUrl, book.wordCount, book.isGratis, book.gratisChapter, book.chapterId, book.startParagraph, book.startIndex)
                }
            }
        }

        /**
         * The three reader and cover handlers all go through openDetail, which performs the page
         * check.
         */
        @JvmStatic
        fun onReader2Click(holder: FastSeeData2ViewHolder, view: View) = holder.openDetail()

        @JvmStatic
        fun onReaderClick(holder: FastSeeData2ViewHolder, view: View) = holder.openDetail()

        @JvmStatic
        fun onBookRootClick(holder: FastSeeData2ViewHolder, view: View) = holder.openDetail()

        @JvmStatic
        fun onAddShelfClick(holder: FastSeeData2ViewHolder, view: View) = with(holder) {
            if (!isOffCurrentPage()) {
                val book = mData
                if (book != null) {
                    if (book.isJoinShelf) {
                        PluginRely.showToast("已加入")
                    } else {
                        ShelfDataManager.getInstance().addShelf(book.toShelf())
                        book.isJoinShelf = true
                        updateBookShelf(mBookshelf, book)
                        BuryingPointAPI.trackShow(JsonObject().put("page", pageTag).put("element", "addBookshelf").put("bid", mData?.bookId))
                    }
                }
            }
        }

        @JvmStatic
        fun parseLikeAnswer(json: String?): NetInfo<Boolean> {
            return JSONObject.parseObject(json, object : TypeReference<NetInfo<Boolean>>() {})
        }
    }

    /**
     * Opens the detail page for the bound item by id, version and type, and records a "bookCover"
     * event. It does nothing off-page or when nothing is bound.
     */
    private fun openDetail() {
        if (!isOffCurrentPage()) {
            val book = mData
            if (book != null) {
                PluginRely.openBookDetail(book.bookId, book.bookVersion, book.bookType)
                BuryingPointAPI.trackShow(JsonObject().put("page", pageTag).put("element", "bookCover").put("bid", mData?.bookId))
            }
        }
    }

}
