/*
 * Drives one voice verification run and returns its outcome to the caller through
 * VerificationResultContract. The caller's attempt number comes in as an intent extra; onCreate
 * subscribes to the shared recording event stream and then either opens the recorder or asks for
 * microphone permission, whose grant opens it later. A saved-file event builds a voice sample,
 * moves the recording into a second media file and posts it with the attempt number; the response
 * handler and the error listener both report to one VoiceVerificationCallback. onDismiss returns
 * the advanced attempt count and finishes only when verified is true.
 */
package com.zalmevia.socrates

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import io.reactivex.rxjava3.internal.functions.Functions
import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.network.RequestDispatcher as RequestRunner
import com.zalmevia.socrates.api.ApiClient
import com.zalmevia.socrates.api.VerifyResponseHandler
import recording.RecordingErrorEvent
import recording.RecordingEvent
import recording.RecordingFileSavedEvent
import recording.RecordingStartedEvent
import recording.RecordingStatusEvent
import recording.RecordingStoppedEvent
import app.helpers.MediaFileFactory
import app.dialog2.RecordDialogFragment
import app.ui2.DialogHelper
import logging.Logger
import app.callbacks.VoiceVerificationCallback
import com.zalmevia.socrates.api.CallbackErrorListener
import app.audio.player.ResponseCallback as EventFunctionConsumer
import app.network.MultipartRequest
import app.model2.MediaFileType
import u9.BiometricType
import app.model3.ShareMetadata
import app.core.instances.SingleInstanceHolder
import java.io.File

/**
 * Implements OnDismissListener so that closing a dialog can finish the activity with a result,
 * depending on verified.
 */
class VoiceVerificationActivity : HomeActivity(), DialogInterface.OnDismissListener {
    // file and metadata
    var audioFile: File? = null
    /**
     * Cleared at the start of each recorder session and rebuilt from each saved-file event.
     */
    var voiceSample: ShareMetadata? = null
    val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * verified gates onDismiss, and attemptCount is both the number sent with the next request and
     * the value returned to the caller.
     */
    @JvmField
    var verified: Boolean = false
    @JvmField
    var attemptCount: Int = noAttempt

    /**
     * Resetting voiceSample first keeps an older sample from outliving a new session. An exception
     * from file creation or from showing the dialog is logged, and no dialog appears.
     */
    fun showRecorderDialog() {
        try {
            voiceSample = null
            audioFile = MediaFileFactory.createMediaFile(this, MediaFileType.VOICE_BIO_AUDIO_FILE, true)
            val recorderHeader: String = getString(R.string.voice_bio_dialog_title)
            val recorderSubheader: String = getString(R.string.voice_bio_phrase)
            val recorderHint: String = getString(R.string.voice_bio_dialog_title)
            val recorderDialog: DialogFragment = RecordDialogFragment.newInstance(
                audioFile?.getPath(),
                "voice_verify",
                recorderHeader,
                recorderSubheader,
                recorderHint
            )
            // The tag "fragment_recorder" is how the event handlers find and dismiss this dialog.
            recorderDialog.show(supportFragmentManager.beginTransaction(), "fragment_recorder")
        } catch (e: Exception) {
            // Log error
            Logger.error("Socrates::VerificationActivity", e.localizedMessage)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // getInt gives 0 when the "attempt" key is absent, but the !! throws when the intent has
        // no extras bundle at all.
        attemptCount = (intent?.extras?.getInt("attempt"))!!

        // Subscribe record event
        val recordEvents = SingleInstanceHolder.getInstance().recordEvents.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // Events arrive on the main thread, and each one is cast to RecordingEvent, so an item of
        // any other type throws. Stream errors go to Functions.ON_ERROR_MISSING.
        val eventObserver = LambdaObserver<Any>(
            EventFunctionConsumer { item: Any? ->
                when (val event = item as RecordingEvent) {
                    is RecordingStartedEvent -> {
                        Logger.info("Socrates::VerificationActivity", "recorder started")
                    }

                    is RecordingStoppedEvent -> {
                        // A stopped recording closes the recorder dialog if one is found under its
                        // tag.
                        Logger.info("Socrates::VerificationActivity", "recorder stopped")
                        (supportFragmentManager?.findFragmentByTag("fragment_recorder")
                                as? RecordDialogFragment)?.dismiss()
                    }

                    is RecordingErrorEvent -> {
                        // An error closes the recorder and shows an alert. Setting verified to
                        // false makes a later onDismiss leave the activity open without a result.
                        Logger.info("Socrates::VerificationActivity", "recorder error")

                        // close the recorder dialog
                        (supportFragmentManager?.findFragmentByTag("fragment_recorder")
                                as? RecordDialogFragment)?.dismiss()

                        // do not return a result when the message is dismissed
                        verified = false

                        // Show message
                        DialogHelper.showAlert(
                            this,
                            resources.getString(R.string.recording_error_alt),
                            ""
                        )
                    }

                    is RecordingFileSavedEvent -> {
                        Logger.info("Socrates::VerificationActivity", "recorded file")
                        // get the recorded item
                        val recordedItem: RecordingFileSavedEvent = (event as RecordingFileSavedEvent)
                        // store as a voice sample
                        voiceSample =
                            ShareMetadata().apply {
                                status = 0
                                filePath = recordedItem.filePath
                                encryptedData = recordedItem.encryptedData
                                dataSize = recordedItem.dataSize.toInt()
                                createdAt = System.currentTimeMillis()
                            }

                        // This is a post-increment. If the caller passed 2, this request sends 2
                        // and attemptCount becomes 3, which is the value onDismiss later returns.
                        val attempt: Int = attemptCount++
                        val recordedFile: File? = audioFile
                        // voiceSample was just assigned, so this branch in practice depends on
                        // audioFile having been set by showRecorderDialog.
                        if (voiceSample != null && recordedFile != null) {
                            var internalAudioFile: File? = null
                            val tempFile: File? = MediaFileFactory.createMediaFile(this, MediaFileType.VOICE_BIO_AUDIO_FILE, false)
                            // If no second file is created or renameTo fails, internalAudioFile
                            // stays null and the request goes out with no "data" part.
                            if (tempFile != null && recordedFile.renameTo(tempFile)) {
                                Logger.info("Socrates::VerificationActivity", "File moved to: " + tempFile.getAbsolutePath() + " size " + tempFile.length())
                                internalAudioFile = tempFile
                            } else {
                                Logger.error("Socrates::VerificationActivity", "Unable to store " + recordedFile.getPath())
                            }

                            // send http request with recorded file to verify
                            if (!isFinishing) {
                                // show progress dialog
                                DialogHelper.showProgressDialog(
                                    this,
                                    resources.getString(R.string.progress_animation_placeholder)
                                )

                                // send http request
                                ApiClient.getInstance(this)
                                val type: String = BiometricType.VOICE.toString()
                                val callback: VoiceVerificationCallback = VoiceVerificationCallback(this)
                                val params = HashMap<String, String>()
                                params["type"] = type
                                params["attempt"] = attempt.toString()
                                val files = HashMap<String, File>()
                                if (internalAudioFile != null) {
                                    files["data"] = internalAudioFile
                                }
                                // VerifyResponseHandler receives the moved file and the callback,
                                // and CallbackErrorListener wraps the same callback, so both
                                // outcomes reach VoiceVerificationCallback.
                                val request = MultipartRequest(
                                    ApiClient.requestMethod,
                                    "https://api.service.example/verify",
                                    params,
                                    files,
                                    VerifyResponseHandler(internalAudioFile, callback),
                                    CallbackErrorListener(3, callback)
                                )
                                RequestRunner(5).execute(request)
                            }
                        } else {
                            Logger.error("Socrates::VerificationActivity", "not recorded item or audio file")
                        }
                    }

                    is RecordingStatusEvent -> {
                        val status: String = event.toString()
                        Logger.info("Socrates::VerificationActivity", status)
                    }
                }
            }
            , Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()
        )
        // The observer is stored in disposables so that onDestroy stops event delivery.
        recordEvents.subscribe(eventObserver)
        disposables.add(eventObserver)

        // see if voice verification permission has been granted
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
            // When no rationale is due and the permission is already held, the recorder opens at
            // once. Every other path requests it with code 1 and continues in
            // onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                // launch audio recording dialog
                showRecorderDialog()
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), 1)
            }
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), 1)
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onDestroy() {
        super.onDestroy()
        // Disposing the composite ends the recording event subscription made in onCreate.
        disposables?.dispose()
        disposables?.clear()
    }

    /**
     * {@inheritDoc}
     */
    override fun onDismiss(di: DialogInterface?) {
        // finish the session
        if (verified) {
            // The returned intent carries only "attempt". Read back through parseResult, it yields
            // a Triple of attemptCount, null and false.
            val successResponse = Intent()
            successResponse.putExtra("attempt", attemptCount)
            setResult(1, successResponse)
            finish()
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Only request code 1, the microphone request from onCreate, is handled. An empty
            // result array, as on cancellation, is treated like a denial.
            1 -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showRecorderDialog()
                } else {
                    // permission denied
                    Logger.info("Socrates::VerificationActivity", "permission denied")
                }
            }
        }
    }

    /**
     * Verification result
     */
    class VerificationResultContract : ActivityResultContract<Int, Triple<Int, String?, Boolean>>() {
        /**
         * {@inheritDoc}
         */
        override fun createIntent(context: Context, input: Int): Intent {
            // The input becomes the "attempt" extra that onCreate reads into attemptCount.
            val attempt = input

            val intent = Intent(context, VoiceVerificationActivity::class.java)
            intent.putExtra("attempt", attempt)

            return intent
        }

        /**
         * {@inheritDoc}
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Triple<Int, String?, Boolean> {
            // resultCode is ignored, and every field falls back to a default. A null intent gives
            // a Triple of 0, null and false.
            val attempt = intent?.getIntExtra("attempt", noAttempt) ?: noAttempt
            val token: String? = intent?.getStringExtra("token")
            val skip: Boolean = intent?.getBooleanExtra("skip", false) ?: false

            return Triple(attempt, token, skip)
        }
    }
    companion object {
        /**
         * This is the default attempt that parseResult uses when no intent or extra is present.
         */
        const val noAttempt: Int = 0
    }
}
