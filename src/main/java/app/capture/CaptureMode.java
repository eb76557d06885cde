/*
 * Names three capture modes: preview, picture snapshot and video snapshot.
 */
package app.capture;

public enum CaptureMode
{
    PREVIEW,
    PICTURE_SNAPSHOT,
    VIDEO_SNAPSHOT,
}
