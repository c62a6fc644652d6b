/*
 * Shows the custom blocks passed in the launching intent as a vertical list, or one placeholder
 * row when there are none. The adapter picks the holder type, binds each block, calls attach and
 * then logImpression whenever a block row enters the window, and calls detach when it leaves. All
 * holders share one WebView cache and one view model bound to the list.
 */
package co.belvirex.app.blockspage

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import co.belvirex.app.blockspage.BlocksPageViewItem.CustomViewItem
import co.belvirex.app.blockspage.view.BlocksPageCustomBlockViewHolder
import co.belvirex.app.blockspage.view.BlocksPageEmptyViewHolder
import co.belvirex.commondomain.interfaces.WebChromeClientListener
import co.belvirex.commonui.listeners.CustomBlockWebViewCache

class BlocksPageActivity : Activity(), WebChromeClientListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val blocks = intent.getSerializableExtra("blocks") as? List<CustomViewItem> ?: emptyList()
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = BlocksPageAdapter(blocks, BlocksPageViewModel(list), this)
        setContentView(list)
    }
}

class BlocksPageAdapter(private val blocks: List<CustomViewItem>, private val viewModel: BlocksPageViewModel, private val webChromeClientListener: WebChromeClientListener) :
    RecyclerView.Adapter<ViewHolder>() {
    /**
     * Keyed by block id and shared by all rows of this adapter.
     */
    private val cache = CustomBlockWebViewCache()

    /**
     * With an empty list there is one row, of type 0, the placeholder; with two blocks there are
     * two rows, each of type 1.
     */
    override fun getItemCount() = maxOf(blocks.size, 1)
    override fun getItemViewType(position: Int) = minOf(blocks.size, 1)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        if (viewType == 0) BlocksPageEmptyViewHolder(parent) else BlocksPageCustomBlockViewHolder(parent, webChromeClientListener, viewModel, cache)
    override fun onBindViewHolder(holder: ViewHolder, position: Int) { (holder as? BlocksPageCustomBlockViewHolder)?.bindCustomBlockItem(blocks[position]) }
    override fun onViewAttachedToWindow(holder: ViewHolder) { (holder as? BlocksPageCustomBlockViewHolder)?.run { attach(); logImpression() } }
    override fun onViewDetachedFromWindow(holder: ViewHolder) { (holder as? BlocksPageCustomBlockViewHolder)?.detach() }
}
