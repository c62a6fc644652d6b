package co.belvirex.app.utils.analytics

import android.util.Log
import com.belvirex.tracker.events.CustomBlockInteractionType
import com.belvirex.tracker.events.CustomBlockLocation

class AnalyticsHelper : AnalyticsInterface {
    override fun logCustomBlockViewed(customBlockId: String, customBlockUrl: String, position: Int, customBlockLocation: CustomBlockLocation) {
        Log.i("Analytics", "custom_block_viewed $customBlockId $customBlockUrl $position $customBlockLocation")
    }

    override fun logCustomBlockInteracted(customBlockId: String?, customBlockUrl: String, position: Int, customBlockInteractionType: CustomBlockInteractionType, customBlockLocation: CustomBlockLocation) {
        Log.i("Analytics", "custom_block_interacted $customBlockId $customBlockUrl $position $customBlockInteractionType $customBlockLocation")
    }

    companion object {
        /**
         * Each call returns a new, stateless helper.
         */
        fun newInstance() = AnalyticsHelper()
    }
}
