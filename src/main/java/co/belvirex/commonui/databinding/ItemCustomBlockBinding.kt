/*
 * Typed access to a custom-block row: the root FrameLayout, its block container and its loading
 * spinner, each looked up once at bind.
 */
package co.belvirex.commonui.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import co.belvirex.commonui.R

class ItemCustomBlockBinding private constructor(val root: FrameLayout) {
    /**
     * Binding throws at once if the row lacks this id.
     */
    val customBlock = root.findViewById<FrameLayout>(R.id.custom_block)!!
    val loadingProgressBar = root.findViewById<ProgressBar>(R.id.loading_progress_bar)!!

    companion object {
        @JvmStatic
        fun bind(view: View) = ItemCustomBlockBinding(view as FrameLayout)
    }
}
