/*
 * View helpers for inflating, toggling visibility and sizing height from width.
 */
package co.belvirex.commonandroid.extensions.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun ViewGroup.inflate(layout: Int): View = LayoutInflater.from(context).inflate(layout, this, false)

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.setMultiplier(multiplier: Float) {
    // Posted so that width is already measured: a width of 320 and a multiplier of 0.5 give a
    // height of 160.
    post { layoutParams = layoutParams.also { it.height = (width * multiplier).toInt() } }
}
