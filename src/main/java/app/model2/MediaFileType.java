/*
 * Kinds of stored media file, camera images and audio recordings from different screens, each with
 * a fixed numeric code.
 */
package app.model2;

import android.util.SparseArray;

import java.util.EnumSet;

public enum MediaFileType
{
    HOME_SCREEN_CAMERA_IMAGE(0),
    CHECKIN_SCREEN_CAMERA_IMAGE(1),
    CHECKIN_SCREEN_AUDIO_FILE(2),
    VOICE_BIO_AUDIO_FILE(3);

    public final int code;

    private MediaFileType(int code)
    {
        this.code = code;
    }

    @Override
    public final String toString() { return String.valueOf(code); }

    /**
     * The static block below fills this map. get returns null for any code other than 0 to 3.
     */
    public static final SparseArray<MediaFileType> byCode = new SparseArray<MediaFileType>();

    static
    {
        for (MediaFileType mediaFileType : EnumSet.allOf(MediaFileType.class))
        {
            byCode.put(mediaFileType.code, mediaFileType);
        }
    }
}
