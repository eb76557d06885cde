/*
 * Drives voice enrolment. The screen shows an optional logo, a remaining-attempts line and a
 * record button, and showRecorderDialog opens a recorder dialog that writes into a fresh audio
 * file held in audioFile. Recording events come from a shared stream and are handled on the main
 * thread. A saved-file event builds share metadata, moves the recording into a second media file
 * and posts it with an attempt number as a multipart request; both its response handler and its
 * error listener report to one EnrolmentCallback built on this activity. audioFile links the two
 * steps, so a saved event is only sent after showRecorderDialog has run, and the subscription is
 * held in disposables until onDestroy.
 */
package com.zalmevia.socrates

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import io.reactivex.rxjava3.internal.functions.Functions
import com.mikepenz.iconics.IconicsDrawable
import com.bumptech.glide.load.engine.DiskCacheStrategy
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.mikepenz.google_material_typeface_library.GoogleMaterial
import com.zalmevia.socrates.api.AppPrefs
import com.zalmevia.socrates.api.EnrolResponseHandler
import app.network.RequestDispatcher as RequestExecutor
import com.zalmevia.socrates.api.ApiClient
import app.helpers.AppUtils
import recording.RecordingErrorEvent
import recording.RecordingEvent
import recording.RecordingFileSavedEvent
import recording.RecordingStartedEvent
import recording.RecordingStatusEvent
import recording.RecordingStoppedEvent
import app.helpers.MediaFileFactory
import app.dialog2.RecordDialogFragment
import app.ui2.DialogHelper
import com.zalmevia.socrates.api.RequestErrorListener
import logging.Logger
import app.callbacks.ControlClickListener
import app.callbacks.EnrolmentCallback
import app.audio.player.ResultCallback as FunctionConsumer
import app.network.MultipartRequest
import app.model2.MediaFileType
import u9.BiometricType
import app.model3.ShareMetadata
import app.core.instances.SingleInstanceHolder
import java.io.File

/**
 * Listens for dialog dismissals through onDismiss, which ends the activity only while
 * finishOnDismiss is true.
 */
class VoiceEnrolmentActivity : HomeActivity(), DialogInterface.OnDismissListener {
    var toolbar: Toolbar? = null
    var recordButton: FloatingActionButton? = null
    var subtitleView: TextView? = null
    var remainingAttemptsView: TextView? = null

    // file and metadata
    var finishOnDismiss: Boolean = false
    /**
     * This is the path given to the recorder dialog; the saved-file handler renames it away, so
     * each call to showRecorderDialog replaces it with a new file.
     */
    var audioFile: File? = null
    val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Rebuilt from every saved-file event, so it describes only the latest recording.
     */
    var shareMetadata: ShareMetadata? = null
    /**
     * Holds the number the next upload will send. Because it is post-incremented, the first upload
     * sends attempt 0 and leaves 1 here, and the second sends 1 and leaves 2.
     */
    var enrolmentAttempts: Int = noAttempt

    /**
     * Number of extra recordings the server has asked for; EnrolmentCallback counts them and
     * updates the remaining attempts and subtitle texts from it.
     */
    var attemptIndex: Int = 0

    /**
     * Creates a new target file and shows the recorder for it. Any exception, including one from
     * creating the file, is logged and no dialog appears.
     */
    fun showRecorderDialog() {
        try {
            audioFile = MediaFileFactory.createMediaFile(this, MediaFileType.VOICE_BIO_AUDIO_FILE, true)
            val recorderHeader: String = getString(R.string.voice_bio_dialog_title)
            val recorderSubheader: String = getString(R.string.voice_bio_phrase)
            val recorderHint: String = getString(R.string.voice_bio_dialog_title)
            val recorderDialog: DialogFragment = RecordDialogFragment.newInstance(
                audioFile?.getPath(),
                "voice_enrol",
                recorderHeader,
                recorderSubheader,
                recorderHint
            )
            // The event handlers look the dialog up again by the tag "fragment_recorder" to
            // dismiss it, so the tag must match theirs.
            recorderDialog.show(supportFragmentManager.beginTransaction(), "fragment_recorder")
        } catch (e: Exception) {
            // Log error
            Logger.error("Socrates::VoiceEnrolmentActivity", e.localizedMessage)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.socrates_activity_fragment)

        // add and configure toolbar
        toolbar = findViewById(R.id.question_toolbar)
        setSupportActionBar(toolbar)
        configureToolbar(toolbar, "")

        // Add company or brand logo
        val logoView: ImageView = findViewById(R.id.logo)
        // The logo is loaded only for a non-empty preference value. An exception thrown while
        // building the Glide request falls back to the bundled user icon, while a blank value
        // leaves the view as the layout defines it.
        val logo: String? = AppPrefs.getLogoUrl(this)
        if (logo != null && logo.isNotEmpty()) {
            try {
                Glide.with(this).load(AppUtils.toLogoSource(logo))
                    .diskCacheStrategy(DiskCacheStrategy.ALL).circleCrop().into(logoView)
            } catch (e: Exception) {
                logoView.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.menu_user_filled_24
                    )
                )
            }
        }

        subtitleView = findViewById(R.id.subtitle)
        remainingAttemptsView = findViewById(R.id.remaining_attempts)
        if (remainingAttemptsView != null) {
            // The count starts at the fixed value 4, which is put into the string resource through
            // String.format.
            remainingAttemptsView?.setText(
                String.format(
                    getString(R.string.voice_registration_remaining),
                    4
                )
            )
        }

        recordButton = findViewById(R.id.record)
        if (recordButton != null) {
            // The record button gets a white equaliser icon drawn by the Iconics library in place
            // of its layout image.
            val foundIcon = IconicsDrawable(this, GoogleMaterial.Icon.gmd_graphic_eq)
            foundIcon.color(Color.WHITE)
            recordButton?.setImageDrawable(foundIcon)
        }

        recordButton?.setOnClickListener(ControlClickListener(1, this))

        // Subscribe record event
        val recordEvents = SingleInstanceHolder.getInstance().recordEvents.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // The onNext lambda casts each item to RecordingEvent, so an item of any other type throws
        // there. Stream errors go to Functions.ON_ERROR_MISSING, and completion and subscription
        // use empty handlers.
        val eventObserver = LambdaObserver<Any>(
            FunctionConsumer(2) { item: Any? ->
                when (val event = item as RecordingEvent) {
                    is RecordingStartedEvent -> {
                        Logger.info("Socrates::VoiceEnrolmentActivity", "recorder started")
                    }

                    is RecordingStoppedEvent -> {
                        // A stopped recording closes the recorder dialog. The safe cast makes this
                        // a no-op when no fragment carries the tag.
                        Logger.info("Socrates::VoiceEnrolmentActivity", "recorder stopped")
                        (supportFragmentManager?.findFragmentByTag("fragment_recorder")
                                as? RecordDialogFragment)?.dismiss()
                    }

                    is RecordingErrorEvent -> {
                        // An error closes the recorder and shows an alert. Clearing
                        // finishOnDismiss means that a later call to onDismiss leaves the activity
                        // open for another try.
                        Logger.info("Socrates::VoiceEnrolmentActivity", "recorder error")
                        // close the recorder dialog
                        (supportFragmentManager?.findFragmentByTag("fragment_recorder")
                                as? RecordDialogFragment)?.dismiss()

                        // keep the activity open when the message is dismissed
                        finishOnDismiss = false

                        // Show message
                        DialogHelper.showAlert(
                            this,
                            resources.getString(R.string.recording_error),
                            ""
                        )
                    }

                    is RecordingFileSavedEvent -> {
                        Logger.info("Socrates::VoiceEnrolmentActivity", "recorded file")
                        // get the recorded item
                        val recordedItem: RecordingFileSavedEvent = (event as RecordingFileSavedEvent)
                        // add the recorded item as a voice sample
                        shareMetadata =
                            ShareMetadata().apply {
                                status = 0
                                filePath = recordedItem.filePath
                                encryptedData = recordedItem.encryptedData
                                dataSize = recordedItem.dataSize.toInt()
                                createdAt = System.currentTimeMillis()
                            }

                        // The number read here is the one sent with the request. See
                        // enrolmentAttempts for the numbering.
                        val attemptCount: Int = enrolmentAttempts++
                        val recordedFile: File? = audioFile
                        // shareMetadata was assigned just above, so in practice this branch
                        // depends on audioFile having been set by showRecorderDialog.
                        if (shareMetadata != null && recordedFile != null) {
                            var internalAudioFile: File? = null
                            val tempFile: File? = MediaFileFactory.createMediaFile(this, MediaFileType.VOICE_BIO_AUDIO_FILE, false)
                            // The recording is moved with renameTo into a second media file. If no
                            // file is created or the rename fails, internalAudioFile stays null
                            // and the error is logged.
                            if (tempFile != null && recordedFile.renameTo(tempFile)) {
                                Logger.info("Socrates::VoiceEnrolmentActivity", "File moved to: " + tempFile.getAbsolutePath() + " size " + tempFile.length())
                                internalAudioFile = tempFile
                            } else {
                                Logger.error("Socrates::VoiceEnrolmentActivity", "Unable to store " + recordedFile.getPath())
                            }

                            // send http request with recorded file to enrol
                            if (!isFinishing) {
                                // show progress dialog
                                DialogHelper.showProgressDialog(
                                    this,
                                    resources.getString(R.string.progress_animation_placeholder)
                                )

                                // send http request
                                ApiClient.getInstance(this)
                                val type: String = BiometricType.VOICE.toString()
                                val attempt: String = attemptCount.toString()
                                val callback: EnrolmentCallback = EnrolmentCallback(this)
                                // The form fields are the biometric type from BiometricType.VOICE
                                // and the attempt number as text, for example "0" on the first
                                // upload.
                                val params = HashMap<String, String>()
                                params["type"] = type
                                params["attempt"] = attempt
                                val files = HashMap<String, File>()
                                // When the move failed, the request still goes out, but without a
                                // "data" file part.
                                if (internalAudioFile != null) {
                                    files["data"] = internalAudioFile
                                }
                                // The response handler receives the moved file and the callback,
                                // and the error listener wraps the same callback, so success and
                                // failure both reach EnrolmentCallback.
                                val request = MultipartRequest(
                                    ApiClient.requestMethod,
                                    "https://api.service.example/enrol",
                                    params,
                                    files,
                                    EnrolResponseHandler(internalAudioFile, callback),
                                    RequestErrorListener(callback)
                                )
                                RequestExecutor(4).execute(request)
                            }
                        } else {
                            Logger.error("Socrates::VoiceEnrolmentActivity", "not recorded item or audio file")
                        }
                    }

                    is RecordingStatusEvent -> {
                        val status: String = event.toString()
                        Logger.info("Socrates::VoiceEnrolmentActivity", status)
                    }
                }
            }
            , Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()
        )
        // The observer is added to disposables right after subscribing, so onDestroy can cut off
        // events that would otherwise reach a destroyed activity.
        recordEvents.subscribe(eventObserver)
        disposables.add(eventObserver)
    }

    /**
     * {@inheritDoc}
     */
    override fun onDestroy() {
        super.onDestroy()
        // Disposing the composite also disposes the event observer, which stops the event handling
        // above.
        disposables?.dispose()
        disposables?.clear()
    }

    /**
     * {@inheritDoc}
     */
    override fun onDismiss(di: DialogInterface?) {
        if (finishOnDismiss) {
            // finish the session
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
            // Request code 1 is the only one handled. A grant opens the recorder, and a denial or
            // an empty result array, as on cancellation, is only logged.
            1 -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showRecorderDialog()
                } else {
                   // permission denied
                    Logger.info("Socrates::VoiceEnrolmentActivity", "permission denied")
                }
            }
        }
    }

    companion object {
        /**
         * This is the starting value for enrolmentAttempts.
         */
        const val noAttempt: Int = 0
    }
}
