/*
 * Turns a short icon key into a sized, coloured font-icon drawable. A static table maps each key
 * to an icon name, a background colour and a foreground colour. createIcon reads that table and
 * rewrites the icon name into the key form the Iconics typefaces use. It then applies the colours
 * and sizing, and on any failure it builds a grey square placeholder instead.
 */
package app.model2;

import android.content.Context;
import android.graphics.Color;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;

import app.helpers.Triple;
import com.mikepenz.iconics.IconicsDrawable;
import logging.Logger;

import java.util.HashMap;

public final class IconMapper
{
    /**
     * Raw map from key to Triple. first is the icon name in "fa-" or "md_" form, second is the
     * background colour (empty for none) and third is the icon colour. Both colours are strings
     * that Color.parseColor must accept.
     */
    public static HashMap iconSpecs;

    static
    {
        HashMap map = new HashMap();
        map.put("ic_action_download", new Triple("md_file_download", "", "#737475"));
        map.put("ic_arrow_back_white_18pt", new Triple("fa-arrow-left", "", "#FFFFFF"));
        map.put("ic_arrow_drop_down", new Triple("fa-caret-down", "", "#000000"));
        map.put("ic_arrow_drop_up", new Triple("fa-caret-up", "", "#000000"));
        map.put("ic_camera", new Triple("fa-camera", "#71ac98", "#FFFFFF"));
        map.put("ic_chat", new Triple("fa-comments", "#75d5d5", "#FFFFFF"));
        map.put("ic_checkin", new Triple("fa-check-square", "#dca569", "#FFFFFF"));
        map.put("ic_diary", new Triple("fa-calendar", "#a975d5", "#FFFFFF"));
        map.put("ic_docs", new Triple("fa-files-o", "#b2e471", "#FFFFFF"));
        map.put("ic_down_arrow", new Triple("fa-caret-down", "", "#8E8E8E"));
        map.put("ic_email", new Triple("fa-envelope", "#6ec5f2", "#FFFFFF"));
        map.put("ic_entertainment", new Triple("fa-film", "#e8db6d", "#FFFFFF"));
        map.put("ic_file_downloading", new Triple("fa-cloud-download", "", "#29C566"));
        map.put("ic_file_failed", new Triple("fa-times-circle", "", "#E44235"));
        map.put("ic_file_unavailable", new Triple("fa-cloud-download", "#bfbfbf", "#FFFFFF"));
        map.put("ic_file", new Triple("fa-file-text", "#427ab3", "#FFFFFF"));
        map.put("ic_folder", new Triple("fa-folder-open-o", "#b2e471", "#FFFFFF"));
        map.put("ic_gift_blue", new Triple("fa-gift", "", "#6A9ACF"));
        map.put("ic_gift_cyan", new Triple("fa-gift", "", "#6ACFCF"));
        map.put("ic_gift_green", new Triple("fa-gift", "", "#A9E066"));
        map.put("ic_gift_orange", new Triple("fa-gift", "", "#D79B5E"));
        map.put("ic_gift_purple", new Triple("fa-gift", "", "#625487"));
        map.put("ic_gift_violet", new Triple("fa-gift", "", "#9F6ACF"));
        map.put("ic_gift", new Triple("fa-gift", "", "#59BFDE"));
        map.put("ic_globe", new Triple("fa-globe", "#41d2a7", "#FFFFFF"));
        map.put("ic_help", new Triple("fa-info-circle", "#75d58c", "#FFFFFF"));
        map.put("ic_link", new Triple("fa-external-link-square", "", ""));
        map.put("ic_logout", new Triple("fa-sign-out", "", "#7D7D7D"));
        map.put("ic_maps", new Triple("fa-map-marker", "#d74e4e", "#D14445"));
        map.put("ic_media_mic", new Triple("fa-microphone", "", "#FFFFFF"));
        map.put("ic_media_pause", new Triple("fa-pause", "", "#FFFFFF"));
        map.put("ic_media_play", new Triple("fa-play", "", "#FFFFFF"));
        map.put("ic_media_stop", new Triple("fa-stop", "", "#FFFFFF"));
        map.put("ic_missing", new Triple("fa-square-o", "#bfbfbf", "#FFFFFF"));
        map.put("ic_pause", new Triple("md_pause_circle_outline", "#bfbfbf", "#FFFFFF"));
        map.put("ic_photos", new Triple("fa-file-picture-o", "#fd935e", "#FDFDFD"));
        map.put("ic_questionnaire", new Triple("fa-pencil-square-o", "#6d5e92", "#FBFBFB"));
        map.put("ic_reader", new Triple("fa-book", "#75a4d5", "#FFFFFF"));
        map.put("ic_resources", new Triple("fa-desktop", "#41d2a7", "#FFFFFF"));
        map.put("ic_rewards", new Triple("fa-certificate", "#e37777", "#FFFFFF"));
        map.put("ic_settings", new Triple("fa-cog", "", "#7D7D7D"));
        map.put("ic_shelter", new Triple("fa-home", "#e8db6d", "#FFFFFF"));
        map.put("ic_study", new Triple("fa-book", "#75a4d5", "#FFFFFF"));
        map.put("ic_submenu", new Triple("fa-bars", "#577bc3", "#FFFFFF"));
        map.put("ic_trophy_locked", new Triple("fa-trophy", "", "#E4E3E3"));
        map.put("ic_up_arrow", new Triple("fa-caret-up", "", "#8E8E8E"));
        map.put("ic_web", new Triple("fa-external-link-square", "#c3c3c3", "#FFFFFF"));
        map.put("ic_weblinks", new Triple("fa-external-link-square", "#41d2a7", "#FFFFFF"));
        map.put("ic_other", new Triple("fa-share", "#76d6ff", "#FFFFFF"));
        map.put("ic_phone", new Triple("fa-phone", "#00e58d", "#FFFFFF"));
        map.put("ic_video_call", new Triple("fa-video-camera", "#00e58d", "#FFFFFF"));
        map.put("ic_voice_call", new Triple("fa-phone", "#00e58d", "#FFFFFF"));
        // This entry already uses the "faw-" prefix. createIcon's "fa-" replace finds no match in
        // it, so it still becomes "faw_envelope".
        map.put("ic_general_notification", new Triple("faw-envelope", "#1872C4", "#FFFFFF"));
        map.put("ic_privacy_notification", new Triple("md_description", "#ff514f", "#FFFFFF"));
        map.put("ic_voice_enrolment_notification", new Triple("md_graphic_eq", "#ff514f", "#FFFFFF"));
        iconSpecs = map;
    }

    /**
     * Builds the drawable for key name, size pixels square. A key that is not in the table gives a
     * null spec and a NullPointerException. A colour string that Color.parseColor cannot read
     * makes it throw. Both are caught below and answered with the placeholder instead of reaching
     * the caller.
     */
    public static IconicsDrawable createIcon(int size, Context context, String name)
    {
        try
        {
            Triple spec = (Triple) iconSpecs.get(name);
            // Map "fa-" / "md_" names to the typeface's "faw_" / "gmd_" icon keys.
            String iconName = ((String) spec.first).replace("fa-", "faw-").replace("md_", "gmd_").replace("-", "_");
            IconicsDrawable drawable = new IconicsDrawable(context, iconName);
            drawable.color(Color.parseColor((String) spec.third));
            // An empty background colour means the icon has no background.
            if (!((String) spec.second).isEmpty())
            {
                drawable.backgroundColor(Color.parseColor((String) spec.second));
            }
            drawable.sizePx(size);
            // Padding and contour width scale with size by integer division. A size of 96 gives 24
            // px padding and a 48 px contour, and any size under 4 gives no padding.
            drawable.paddingPx(size / 4);
            drawable.contourWidthPx(size / 2);
            return drawable;
        }
        catch (Exception ex)
        {
            Logger.error("Socrates::SocratesIcon", ex);
            // Fall back to a placeholder square icon
            IconicsDrawable drawable = new IconicsDrawable(context, FontAwesome.Icon.faw_square_o);
            // The placeholder's grey and white are fixed here rather than read from the table, so
            // it does not depend on the lookup that may have failed.
            drawable.color(Color.parseColor("#bfbfbf"));
            drawable.backgroundColor(Color.parseColor("#ffffff"));
            drawable.sizePx(size);
            drawable.paddingPx(size / 4);
            drawable.contourWidthPx(size / 2);
            return drawable;
        }
    }
}
