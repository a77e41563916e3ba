/*
 * Shows a dialog with two NumberPickers from 0 to timeInSec, with start at 0 and stop at the end.
 * OK multiplies each value by 1000 into startMs and stopMs, then calls hideBar; Cancel changes
 * nothing.
 */
package jp.gr.java_conf.chronowipe

import android.view.View
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.Toast
import androidx.appcompat.app.AlertDialog

//start and stop time, picked in seconds and kept in milliseconds
class TimeRangeListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Without an opened video there is no length for the pickers, so only the noFile toast is
        // shown.
        if (!activity.fileFlag) {
            Toast.makeText(activity, activity.noFile, Toast.LENGTH_SHORT).show()
            return
        }
        val startPicker = NumberPicker(activity)
        startPicker.minValue = 0
        startPicker.maxValue = activity.timeInSec
        val stopPicker = NumberPicker(activity)
        stopPicker.minValue = 0
        stopPicker.maxValue = activity.timeInSec
        stopPicker.value = activity.timeInSec
        val pickers = LinearLayout(activity)
        pickers.addView(startPicker)
        pickers.addView(stopPicker)
        AlertDialog.Builder(activity)
            .setTitle("Start / Stop (s)")
            .setView(pickers)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                activity.startMs = startPicker.value * 1000
                activity.stopMs = stopPicker.value * 1000
                activity.hideBar()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
