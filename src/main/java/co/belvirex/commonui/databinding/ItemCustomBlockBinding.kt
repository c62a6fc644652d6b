package co.belvirex.commonui.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import co.belvirex.commonui.R

class ItemCustomBlockBinding private constructor(
    val root: FrameLayout,
    val customBlock: FrameLayout,
    val loadingProgressBar: ProgressBar
) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = ItemCustomBlockBinding(
            rootView as FrameLayout,
            rootView.findViewById<FrameLayout>(R.id.custom_block)!!,
            rootView.findViewById<ProgressBar>(R.id.loading_progress_bar)!!
        )
    }
}
