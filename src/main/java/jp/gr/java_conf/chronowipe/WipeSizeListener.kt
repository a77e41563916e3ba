/*
 * Steps wipeSize, then reapplies it through repositionCamera at the unchanged cameraPos.
 */
package jp.gr.java_conf.chronowipe

import android.view.View

//wipe size: 10, 20, 30, 40, 50, then back to 10
class WipeSizeListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Any size of 50 or more, not only 50, wraps to 10.
        activity.wipeSize = if (activity.wipeSize >= 50) 10 else activity.wipeSize + 10
        activity.repositionCamera(activity.cameraPos)
    }
}
