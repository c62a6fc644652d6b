/*
 * Wraps the item_blocks_page_empty layout in a RecyclerView row that binds no data.
 */
package co.belvirex.app.blockspage.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.commonandroid.extensions.view.inflate
import com.bodybuilding.store.blockspageview.R

class BlocksPageEmptyViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflate(R.layout.item_blocks_page_empty))
