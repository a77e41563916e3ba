/*
 * Recording needs an open video; otherwise it toasts noFile. With one, it hides the control panel,
 * stores the MediaProjectionManager on the activity and asks for screen-capture consent, whose
 * answer reaches onActivityResult under PROJECTION_REQUEST_CODE.
 */
package jp.gr.java_conf.chronowipe

import android.content.Context
import android.media.projection.MediaProjectionManager
import android.util.Log
import android.view.View
import android.widget.Toast

//record: ask for the screen capture, MainActivity.onActivityResult records
class RecordListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!activity.fileFlag) {
            Toast.makeText(activity, activity.noFile, Toast.LENGTH_SHORT).show()
            return
        }
        Log.i(activity.TAG, "record requested")
        // The panel is hidden before the prompt so it is already gone when capture starts.
        activity.controlPanel!!.visibility = View.GONE
        val manager = activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        activity.mMediaProjectionManager = manager
        activity.startActivityForResult(manager.createScreenCaptureIntent(), activity.PROJECTION_REQUEST_CODE)
    }
}
