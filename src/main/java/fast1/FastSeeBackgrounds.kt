package fast1

import com.selmero.reader.fastSee.R

/**
 * The 13 page backgrounds of screen 1; a page at position p takes drawables[p % 13].
 */
object FastSeeBackgrounds {
    val drawables = intArrayOf(
        R.mipmap.a1, R.mipmap.a2, R.mipmap.a3, R.mipmap.a4, R.mipmap.a5, R.mipmap.a6, R.mipmap.a7,
        R.mipmap.a8, R.mipmap.a9, R.mipmap.a10, R.mipmap.a11, R.mipmap.a12, R.mipmap.a13
    )
}
