/*
 * Drives MainActivity and VideoActivity under Robolectric by clicking the real controls and
 * feeding results back through the activity shadow. Helpers build each precondition: addCamera
 * registers cameras with or without flash, and launchWithPreview grants CAMERA and fires the
 * texture callback so a camera opens. openVideo answers the picker with a URI whose metadata the
 * retriever shadow returns, and answerCapture with projectionGrant answers the screen-capture
 * prompt. record chains these to reach the post-recording panel that the last tests act on.
 * Cameras, permissions and torch state live in application-level shadows, so a second activity
 * launched in the same test sees them.
 */
package jp.gr.java_conf.chronowipe

import android.Manifest
import android.app.Activity
import android.compat.Compatibility
import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.media.CamcorderProfile
import android.media.MediaMetadataRetriever
import android.media.MediaRecorder
import android.net.Uri
import android.os.Binder
import android.os.IInterface
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamcorderProfile
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * The application whose shadow grants or denies permissions and whose CameraManager holds the
     * registered cameras.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The eight controls as the tests use them: textView8 opens, 9 switches camera, 10 torch, 11
     * moves, 13 sizes, 14 sets time, 15 records, 16 plays.
     */
    private val controls = intArrayOf(R.id.textView8, R.id.textView9, R.id.textView10, R.id.textView11,
        R.id.textView13, R.id.textView14, R.id.textView15, R.id.textView16)

    /**
     * setup() runs create, start and resume and makes the activity visible, so listeners and
     * layout exist before any click.
     */
    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup()

    /**
     * Runs main-looper tasks due within the given seconds; with 0 it runs only tasks already due,
     * such as posted camera callbacks.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun addCamera(id: String, flash: Boolean) {
        // A blank characteristics object with only FLASH_INFO_AVAILABLE set; the torch test
        // registers one with false to make the torch fail.
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash)
        shadowOf(app.getSystemService(Context.CAMERA_SERVICE) as CameraManager).addCamera(id, characteristics)
    }

    /** Launches with CAMERA granted and makes the wipe's texture available, as the device does. */
    private fun launchWithPreview(vararg cameraIds: String = arrayOf("0", "1")): MainActivity {
        // Granted before launch so the texture callback opens the camera instead of requesting
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        for (id in cameraIds) addCamera(id, true)
        val activity = launch().get()
        val textureView = activity.findViewById<AutoFitTextureView>(R.id.texture_view)
        val texture = SurfaceTexture(0)
        textureView.setSurfaceTexture(texture)
        // The activity's own listener is invoked directly so it opens the camera; idle() then lets
        // the open and session callbacks run.
        textureView.surfaceTextureListener!!.onSurfaceTextureAvailable(texture, 720, 1280)
        idle()
        return activity
    }

    /**
     * performClick runs the listener at once; idle() then flushes whatever it posted, such as a
     * camera reopen.
     */
    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    /**
     * The wipe's params in its LinearLayout parent: gravity gives its horizontal place and weight
     * its size.
     */
    private fun wipeParams(activity: Activity) =
        activity.findViewById<View>(R.id.texture_view).layoutParams as LinearLayout.LayoutParams

    /**
     * Weight of the blank above the wipe, which sets its vertical place: 1 minus the wipe weight
     * for bottom places, 0 for top ones.
     */
    private fun topWeight(activity: Activity) =
        (activity.findViewById<View>(R.id.topBlank).layoutParams as LinearLayout.LayoutParams).weight

    /** Opens a 125.9 s, 1920x1080 video through textView8 and the picker's result. */
    private fun openVideo(activity: MainActivity): Uri {
        // Metadata is keyed by the DataSource built from this context and URI, so the activity's
        // retriever finds it for this URI only; 125900 ms later reads as 125 s.
        val uri = Uri.parse("content://media/video/7")
        val source = DataSource.toDataSource(activity, uri)
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "125900")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080")
        click(activity, R.id.textView8)
        // The open control must have started the videoPicker intent with FILE_REQUEST_CODE; its
        // result then comes back as if this file were chosen.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(activity.FILE_REQUEST_CODE, picker.requestCode)
        assertEquals("video/*", picker.intent.type)
        // receiveResult calls onActivityResult with the picker's request code, RESULT_OK and the
        // URI as data.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        return uri
    }

    /** A screen-capture grant that MediaProjectionManager turns into a working MediaProjection. */
    private fun projectionGrant(): Intent {
        // IMediaProjection is loaded by name and implemented by a dynamic proxy that answers every
        // method by return type: true, 0, this binder, or else null.
        val descriptor = "android.media.projection.IMediaProjection"
        val binder = Binder()
        val type = Class.forName(descriptor)
        val proxy = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            when (method.returnType) {
                Boolean::class.javaPrimitiveType -> true
                Int::class.javaPrimitiveType -> 0
                android.os.IBinder::class.java -> binder
                else -> null
            }
        }
        // attachInterface makes queryLocalInterface return the proxy, so the binder is used
        // in-process without a remote call.
        binder.attachInterface(proxy as IInterface, descriptor)
        // The projection binder travels as an extra in the result intent, under the name the
        // manager reads it from.
        return Intent().putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder)
    }

    /** Records from 1 s to 2 s of an opened video and plays it to its stop time: the result panel shows. */
    private fun record(activity: MainActivity): ViewGroup {
        // A back-facing camera 0 with a QUALITY_HIGH 1920x1080 MPEG-4 profile lets the recorder be
        // configured; the declined-or-failed test shows recording failing without them.
        val backCamera = Camera.CameraInfo()
        backCamera.facing = Camera.CameraInfo.CAMERA_FACING_BACK
        ShadowCamera.addCameraInfo(0, backCamera)
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile.createProfile(
            30, CamcorderProfile.QUALITY_HIGH, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
            8000000, 30, 1920, 1080, MediaRecorder.AudioEncoder.AAC, 128000, 2, 48000))
        openVideo(activity)
        // Set directly rather than through the time dialog, so the recording covers 1000 to 2000
        // ms.
        activity.startMs = 1000
        activity.stopMs = 2000
        answerCapture(activity, Activity.RESULT_OK)
        // One second after consent the video plays from startMs, at position 1000.
        idle(1)
        val videoView = activity.findViewById<VideoView>(R.id.video1)
        assertTrue(videoView.isPlaying)
        assertEquals(1000, videoView.currentPosition)
        // At 1500, short of stopMs, content still holds only the activity's own view.
        videoView.seekTo(1500)
        idle(1)
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        assertEquals(1, content.childCount)
        // At stopMs 2000 the recording ends and the result panel is added as a second child of
        // content.
        videoView.seekTo(2000)
        idle(1)
        assertEquals(2, content.childCount)
        return content
    }

    /** Taps record, which hides the controls, and answers the screen-capture prompt with [resultCode]. */
    private fun answerCapture(activity: MainActivity, resultCode: Int) {
        // The panel must already be hidden and the manager stored before the prompt's answer is
        // delivered.
        click(activity, R.id.textView15)
        assertEquals(View.GONE, activity.controlPanel!!.visibility)
        assertNotNull(activity.mMediaProjectionManager)
        val capture = shadowOf(activity).nextStartedActivityForResult
        assertEquals(activity.PROJECTION_REQUEST_CODE, capture.requestCode)
        // Android 14's rule that a projection has a callback before capture holds only from targetSdk 34; this app targets 28.
        Compatibility.setOverrides(Compatibility.ChangeConfig(emptySet(), setOf(269849258L)))
        // clearOverrides runs in finally, so the override cannot reach later tests even if
        // receiveResult throws.
        try {
            shadowOf(activity).receiveResult(capture.intent, resultCode, projectionGrant())
        } finally {
            Compatibility.clearOverrides()
        }
    }

    @Test
    fun launchGivesControlsTheirListenersAndFontAndPlacesTheSavedWipe() {
        // commit() writes synchronously, so the saved place 5 and size 30 are in "pref" before
        // onCreate reads them.
        app.getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
            .putInt("cameraPos", 5).putInt("wipeSize", 30).commit()
        val activity = launch().get()
        for (id in controls) {
            val control = activity.findViewById<TextView>(id)
            assertTrue(control.hasOnClickListeners())
            // Every control uses the icon font, checked through the family name the typeface
            // shadow records.
            assertEquals("fontawesome-webfont-v450.ttf", shadowOf(control.typeface).fontDescription.familyName)
        }
        assertEquals(5, activity.cameraPos)
        assertEquals(30, activity.wipeSize)
        // Place 5 sits at the bottom right: gravity END, wipe weight 0.3 and top blank 1 - 0.3 =
        // 0.7.
        assertEquals(Gravity.END, wipeParams(activity).gravity)
        assertEquals(0.3f, wipeParams(activity).weight, 0.001f)
        assertEquals(0.7f, topWeight(activity), 0.001f)
        // The last request at launch is storage alone; CAMERA is requested later, from the texture
        // callback, as the permission test shows.
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions.single())
    }

    @Test
    fun availableTextureOpensSecondCameraWithPreviewSession() {
        val activity = launchWithPreview()
        // With cameras 0 and 1 registered, camera 1 is opened first; the fields are private, hence
        // reflection.
        assertEquals("1", ReflectionHelpers.getField<CameraDevice>(activity, "cameraDevice")!!.id)
        assertNotNull(ReflectionHelpers.getField<CameraCaptureSession>(activity, "cameraCaptureSession"))
        // No stream configuration map gives a 1x1 preview size: the wipe keeps that ratio inside its space.
        val textureView = activity.findViewById<View>(R.id.texture_view)
        // In a 1000x300 space at ratio 1:1, 1000*1 < 300*1 is false, so width becomes 300*1/1 =
        // 300 and height stays 300.
        textureView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        assertEquals(300, textureView.measuredWidth)
        assertEquals(300, textureView.measuredHeight)
    }

    @Test
    fun aDeviceWithOneCameraOpensThatCamera() {
        // With only camera 0, that camera opens, and switching with textView9 stays on it.
        val activity = launchWithPreview("0")
        assertEquals("0", ReflectionHelpers.getField<CameraDevice>(activity, "cameraDevice")!!.id)
        click(activity, R.id.textView9)
        assertEquals("0", ReflectionHelpers.getField<CameraDevice>(activity, "cameraDevice")!!.id)
    }

    @Test
    fun withoutCameraPermissionCameraIsRequestedWithRationaleWhenDue() {
        // With CAMERA denied, the texture callback opens nothing and requests CAMERA with request
        // code 200.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        addCamera("0", true)
        addCamera("1", true)
        val activity = launch().get()
        val listener = activity.findViewById<AutoFitTextureView>(R.id.texture_view).surfaceTextureListener!!
        listener.onSurfaceTextureAvailable(SurfaceTexture(0), 720, 1280)
        idle()
        assertEquals(null, ReflectionHelpers.getField<CameraDevice>(activity, "cameraDevice"))
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions.single())
        assertEquals(200, asked.requestCode)

        // Once a rationale is due, the callback shows a dialog and makes no new request (the same
        // request object remains); its OK button then issues a fresh CAMERA request.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        listener.onSurfaceTextureAvailable(SurfaceTexture(0), 720, 1280)
        val rationale = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(rationale.isShowing)
        assertSame(asked, shadowOf(activity).lastRequestedPermission)
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        assertNotSame(asked, shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun switchCameraOpensTheOtherCamera() {
        // Each switch toggles between the two ids: 1, then 0, then 1.
        val activity = launchWithPreview()
        click(activity, R.id.textView9)
        assertEquals("0", ReflectionHelpers.getField<CameraDevice>(activity, "cameraDevice")!!.id)
        click(activity, R.id.textView9)
        assertEquals("1", ReflectionHelpers.getField<CameraDevice>(activity, "cameraDevice")!!.id)
    }

    @Test
    fun torchTurnsOnAndOffWithFlashAndToastsWithout() {
        val activity = launchWithPreview()
        // The preview holds the camera, so the torch goes into its repeating request.
        click(activity, R.id.textView10)
        assertEquals(CaptureRequest.FLASH_MODE_TORCH, flashMode(activity))
        click(activity, R.id.textView10)
        assertEquals(CaptureRequest.FLASH_MODE_OFF, flashMode(activity))
        // With no camera open, setTorchMode drives it.
        val cameraManager = app.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // The second launch never gets a texture, so no camera is open; the torch state read back
        // is camera 1's in the shared CameraManager.
        val closed = launch().get()
        click(closed, R.id.textView10)
        assertTrue(shadowOf(cameraManager).getTorchMode("1"))
        click(closed, R.id.textView10)
        assertFalse(shadowOf(cameraManager).getTorchMode("1"))

        // Camera 1 is registered again without flash, so the next torch tap on the first activity
        // toasts "Not work!".
        shadowOf(cameraManager).removeCamera("1")
        addCamera("1", false)
        click(activity, R.id.textView10)
        assertEquals("Not work!", ShadowToast.getTextOfLatestToast())
    }

    /**
     * The repeating preview request the torch edits, read from a private field.
     */
    private fun flashMode(activity: MainActivity) =
        ReflectionHelpers.getField<CaptureRequest>(activity, "previewRequest")!!.get(CaptureRequest.FLASH_MODE)

    @Test
    @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    fun openedVideoIsShownAndSizesTheBottomArea() {
        val activity = launch().get()
        val uri = openVideo(activity)
        // 125900 ms truncates to 125 s, and the file flag is set.
        assertEquals(125, activity.timeInSec)
        assertTrue(activity.fileFlag)
        assertEquals(uri.toString(), shadowOf(activity.findViewById<VideoView>(R.id.video1)).videoURIString)
        // A 1920 px screen less the 1080 px video.
        assertEquals(840, activity.findViewById<View>(R.id.bottomArea).layoutParams.height)
    }

    @Test
    fun moveVisitsTheSixPlacesInTurn() {
        val activity = launch().get()
        // From the default place 1, the clicks visit 2, 3, 4, 5, 0, 1. Gravity follows pos % 3 (0
        // START, 1 CENTER, 2 END), and places 3 to 5 sit at the bottom under a 0.8 = 1 - 0.2 top
        // blank at the default size 20.
        val gravities = listOf(Gravity.END, Gravity.START, Gravity.CENTER, Gravity.END, Gravity.START, Gravity.CENTER)
        for (step in 0 until 6) {
            click(activity, R.id.textView11)
            assertEquals((step + 2) % 6, activity.cameraPos)
            assertEquals(gravities[step], wipeParams(activity).gravity)
            assertEquals(if (activity.cameraPos >= 3) 0.8f else 0f, topWeight(activity), 0.001f)
        }
    }

    @Test
    fun sizeStepsToFiftyThenBackToTen() {
        val activity = launch().get()
        // From the default 20, each tap adds 10 up to 50 and then wraps to 10; the wipe's weight
        // is always size / 100.
        for (size in listOf(30, 40, 50, 10, 20)) {
            click(activity, R.id.textView13)
            assertEquals(size, activity.wipeSize)
            assertEquals(size / 100f, wipeParams(activity).weight, 0.001f)
        }
    }

    @Test
    fun timeNeedsAVideoThenSetsStartAndStopInMilliseconds() {
        val activity = launch().get()
        // Before any video, textView14 only toasts noFile.
        click(activity, R.id.textView14)
        assertEquals(activity.noFile, ShadowToast.getTextOfLatestToast())

        openVideo(activity)
        click(activity, R.id.textView14)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog's custom frame holds the LinearLayout whose children are the start and stop
        // pickers, in that order.
        val pickers = dialog.findViewById<ViewGroup>(androidx.appcompat.R.id.custom)!!.getChildAt(0) as ViewGroup
        val start = pickers.getChildAt(0) as NumberPicker
        val stop = pickers.getChildAt(1) as NumberPicker
        // Both pickers range up to the 125 s length, and stop starts at it.
        assertEquals(125, start.maxValue)
        assertEquals(125, stop.value)
        start.value = 10
        stop.value = 20
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // 10 s and 20 s become 10000 and 20000 ms.
        assertEquals(10000, activity.startMs)
        assertEquals(20000, activity.stopMs)
    }

    @Test
    fun declinedOrFailedRecordingBringsTheControlsBack() {
        val activity = launch().get()
        openVideo(activity)
        // A cancelled prompt must bring the controls back.
        answerCapture(activity, Activity.RESULT_CANCELED)
        assertEquals(View.VISIBLE, activity.controlPanel!!.visibility)
        // No back camera means no CamcorderProfile, so the recorder cannot be set up.
        answerCapture(activity, Activity.RESULT_OK)
        // After a second the failed setup has left the controls visible, the video stopped and a
        // toast shown.
        idle(1)
        assertEquals(View.VISIBLE, activity.controlPanel!!.visibility)
        assertFalse(activity.findViewById<VideoView>(R.id.video1).isPlaying)
        assertNotNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun recordingShowsResultPanelWhosePlayOpensTheFileAndCloseRemovesIt() {
        val activity = launch().get()
        // record ends with the result panel; its play button opens VideoActivity with the saved
        // file's URI as a string.
        val content = record(activity)
        click(activity, R.id.playButton)
        val play = shadowOf(activity).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, play.component!!.className)
        val file = File(Uri.parse(play.getStringExtra("VIDEO_URI")).path!!)
        // The recording is named wipe_, then digits, then .mp4, and its path was handed to the
        // media scanner.
        assertTrue(file.name.matches(Regex("wipe_\\d+\\.mp4")))
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.toString()))
        // Close removes the panel and shows the controls again.
        click(activity, R.id.closeButton)
        assertEquals(1, content.childCount)
        assertEquals(View.VISIBLE, activity.controlPanel!!.visibility)
    }

    @Test
    fun deleteRemovesTheRecordingAndThePanel() {
        val activity = launch().get()
        val content = record(activity)
        // The single scanned path is the recording; the test writes it so that delete has a real
        // file to remove.
        val file = File(ShadowMediaScannerConnection.getSavedPaths().single())
        file.parentFile!!.mkdirs()
        file.writeText("recorded")
        click(activity, R.id.deleteButton)
        assertFalse(file.exists())
        assertEquals(1, content.childCount)
        assertEquals(View.VISIBLE, activity.controlPanel!!.visibility)
    }

    @Test
    fun playPicksASavedVideoAndOpensItInVideoActivity() {
        val activity = launch().get()
        click(activity, R.id.textView16)
        // textView16 starts the same video picker with PLAY_REQUEST_CODE, and the chosen URI
        // reaches VideoActivity unchanged as a string.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(activity.PLAY_REQUEST_CODE, picker.requestCode)
        assertEquals("video/*", picker.intent.type)
        val uri = Uri.parse("content://media/video/9")
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        val play = shadowOf(activity).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, play.component!!.className)
        assertEquals(uri.toString(), play.getStringExtra("VIDEO_URI"))
    }

    @Test
    fun videoActivityPlaysTheGivenUri() {
        // VideoActivity is launched alone: the extra becomes the VideoView's URI, and playback has
        // begun after setup.
        val intent = Intent(app, VideoActivity::class.java).putExtra("VIDEO_URI", "file:/sdcard/Movies/wipe_5.mp4")
        val activity = Robolectric.buildActivity(VideoActivity::class.java, intent).setup().get()
        val videoView = activity.findViewById<VideoView>(R.id.videoView)
        assertEquals("file:/sdcard/Movies/wipe_5.mp4", shadowOf(videoView).videoURIString)
        assertTrue(videoView.isPlaying)
    }

    @Test
    fun placeAndSizeAreSavedOnDestroyAndReadBack() {
        // Place 3 and size 40 set on one activity are written out by destroy and read by the next
        // launch.
        val controller = launch()
        controller.get().wipeSize = 40
        // repositionCamera also sets cameraPos, which is what gets saved.
        controller.get().repositionCamera(3)
        controller.pause().stop().destroy()
        val activity = launch().get()
        assertEquals(3, activity.cameraPos)
        assertEquals(40, activity.wipeSize)
    }
}
