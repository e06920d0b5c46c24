package com.selmero.reader.fastSee.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * Scrolls the page text of a quick-look page.
 */
class TextScrollView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs)
