/*
 * Extension properties give recording events and ShareMetadata records voice-sample names that
 * read and write their existing fields, so no new storage is added. A sample is copied by reading
 * the event's properties and setting the ShareMetadata properties of the same names.
 */
package com.zalmevia.socrates

import app.model3.ShareMetadata
import recording.RecordingFileSavedEvent

/*
 * Names the voice screens (VoiceEnrolmentActivity, VoiceVerificationActivity) use for the fields of
 * a saved recording and of the ShareMetadata record kept for it. They are the same fields the Java
 * screens fill (RecorderEventHandler, AudioRecordField): count is the status, subtitle the file
 * path, title the file name, rank the length in milliseconds and timestamp the time it was kept.
 */

/** Path of the saved recording. */
val RecordingFileSavedEvent.filePath: String?
    get() = path

/** The event's file field (the saved file's name). */
val RecordingFileSavedEvent.encryptedData: String?
    get() = file

/** Length of the recording in milliseconds. */
val RecordingFileSavedEvent.dataSize: Long
    get() = elapsedMillis

/** Status of the kept sample (0 = new). */
var ShareMetadata.status: Int
    get() = count
    set(value) {
        count = value
    }

var ShareMetadata.filePath: String?
    get() = subtitle
    set(value) {
        subtitle = value
    }

var ShareMetadata.encryptedData: String?
    get() = title
    set(value) {
        title = value
    }

/** Length of the recording in milliseconds. */
var ShareMetadata.dataSize: Int
    get() = rank
    set(value) {
        // rank is an Int, so the event's Long length must be narrowed when copied; lengths above
        // 2,147,483,647 ms do not fit.
        rank = value
    }

/** When the sample was kept, in milliseconds since the epoch. */
var ShareMetadata.createdAt: Long
    get() = timestamp
    set(value) {
        timestamp = value
    }
