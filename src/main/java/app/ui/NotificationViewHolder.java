package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;
import java.util.TimeZone;

import app.model.CallType;
import androidx.core.content.ContextCompat;
import com.mikepenz.iconics.IconicsDrawable;
import androidx.core.content.res.ResourcesCompat;
import logging.Logger;
import app.model2.IconMapper;
import app.notification.CallParams;
import app.notification.NotificationWrapper;
import hirondelle.date4j.DateTime;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.ExpandableViewHolder;
import app.util.AlphaUtils;
import util.LogUtils;
import com.zalmevia.socrates.R;

public final class NotificationViewHolder extends ExpandableViewHolder
{

   /**
    * the tag of this class
    */

   public final String tag = LogUtils.tag(NotificationViewHolder.class, new StringBuilder("Socrates::"));

   /**
    * notification icon
    */

   public final ImageView iconView;

   /**
    * notification type label
    */

   public final TextView typeLabel;

   /**
    * notification title
    */

   public final TextView titleView;

   /**
    * notification subtitle
    */

   public final TextView subtitleView;

   /**
    * notification date
    */

   public final TextView dateView;

   /**
    * the container of notification views
    */

   public final View container;

   /**
    * notificationWrapper item
    */

   public NotificationWrapper item;

   /**
    * default constructor of NotificationViewHolder
    * @param view View
    * @param viewHolderFactory ViewHolderFactory
    */

   public NotificationViewHolder(View view, FlexibleAdapter viewHolderFactory)
   {
      super(view, viewHolderFactory);

      //initialize views
      titleView = view.findViewById(R.id.notification_title);
      typeLabel = view.findViewById(R.id.notification_type);
      subtitleView = view.findViewById(R.id.notification_subtitle);
      dateView = view.findViewById(R.id.notification_time);
      iconView = view.findViewById(R.id.notification_icon);
      container = view.findViewById(R.id.notification_frame);
      // a tap on the row shows or hides its detail row (FlexibleAdapter 5.1 listens only when the
      // adapter has an item click listener, which this list has not)
      getContentView().setOnClickListener(this);
   }

   /**
    * shows the container of the notification views
    * @param status int
    */

   @Override
   public void onActionStateChanged(int position, int status)
   {
      super.onActionStateChanged(position, status);
      container.setVisibility(View.VISIBLE);
      if (item != null) item.getClass();
   }

   /**
    * checks the bound item against the current context
    * @param status int
    */

   @Override
   public void onItemReleased(int status)
   {
      super.onItemReleased(status);

      if (item != null && item.isValid(getContentView().getContext()))
      {
         item.getClass();
      }
   }

   /**
    * binds the notification to the views
    *
    * @param notification {@link NotificationWrapper}
    */

   public final void bind(NotificationWrapper notification)
   {
      // The locale is read before the null check. Configuration.locale is deprecated from Android
      // N, so N and later take the first entry of getLocales(). It only decides whether the date
      // shows month first.
      final String locale = (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            ? Resources.getSystem().getConfiguration().locale.toString()
            : Resources.getSystem().getConfiguration().getLocales().get(0).toString();

      // A null notification returns here and leaves the previous item and texts in place.
      if (notification == null) return;

      item = notification;
      // Without params the message is the title. With params the title comes from params and the
      // message moves to the subtitle.
      titleView.setText(item.message);
      subtitleView.setText("");

      if (notification.getParams() != null)
      {
         titleView.setText((String) item.getParams().title);
         subtitleView.setText(item.message);
      }

      Context context = getContentView().getContext();
      int colorAccent = ContextCompat.getColor(context, 2131100330);
      int textColorPrimary = ContextCompat.getColor(context, 2131100331);
      int textColorSecondary = ContextCompat.getColor(context, 2131100329);

      Typeface Roboto_Regular = ResourcesCompat.getFont(context, 2131296256);
      Typeface Roboto_Medium = ResourcesCompat.getFont(context, 2131296260);

      // Status 3 draws every text in the accent colour with a medium title. Other statuses use
      // primary and secondary colours with a regular title.
      if (notification.status == 3)
      {
         titleView.setTextColor(colorAccent);
         titleView.setTypeface(Roboto_Medium);
         typeLabel.setTextColor(colorAccent);
         subtitleView.setTextColor(colorAccent);
         dateView.setTextColor(colorAccent);
      }

      else
      {
         titleView.setTextColor(textColorPrimary);
         titleView.setTypeface(Roboto_Regular);
         subtitleView.setTextColor(textColorSecondary);
         dateView.setTextColor(textColorPrimary);
      }

      //get the display date
      DateTime date = (notification.sent != null) ? notification.sent : notification.received;

      //get the display time
      DateTime time = (date != null) ? date.changeTimeZone(TimeZone.getTimeZone("UTC"), TimeZone.getDefault()) : null;
      // The stored date is read as UTC and shifted to the default zone. If neither sent nor
      // received is set, the date text is cleared.
      String display = "";

      if (time != null)
      {
         // Adding 7 days and comparing with now splits old from recent. Sent 8 days ago gives a
         // day before now, and exactly 7 days ago gives now, so both show the full date.
         DateTime day = time.plusDays(7);
         DateTime today = DateTime.now(TimeZone.getDefault());

         // older than a week: show the full date
         if (day.compareTo(today) < 0 || day.equals(today))
         {
            // Only en_US gets month first with Locale.US. Every other locale gets day first.
            display = (locale.equals("en_US"))
                  ? time.format("MM/DD/YYYY hh:mm", Locale.US)
                  : time.format("DD/MM/YYYY hh:mm", Locale.getDefault());
         }

         else
         {
            // Within the week, today shows only the time and other days show the weekday name.
            display = (time.isSameDayAs(DateTime.now(TimeZone.getDefault())))
                  ? time.format("hh:mm", Locale.getDefault())
                  : time.format("WWWW hh:mm", Locale.getDefault());
         }
      }

      dateView.setText(display);

      //checks for the notification type
      int iconSize = 20;
      String title, iconName;

      // Switching on a String throws NullPointerException when type is null.
      switch (notification.type)
      {
         case "general":
            iconName = "ic_general_notification";
            title = "GENERAL";
            break;
         case "voice_enrolment":
            iconName = "ic_voice_enrolment_notification";
            title = "SYSTEM";
            break;
         case "privacy_policy":
            iconName = "ic_privacy_notification";
            title = "SYSTEM";
            break;
         case "call":
            // The "call" type needs params to be a CallParams. Any call type other than VOICE is
            // shown as a video call.
            if (((CallParams) notification.getParams()).callType == CallType.VOICE)
            {
               title = "CALL";
               iconName = "ic_voice_call";
            }

            else
            {
               title = "VIDEO CALL";
               iconName = "ic_video_call";
            }
            break;
         case "form":
            iconName = "ic_questionnaire";
            title = "FORM";
            break;
         case "event":
            iconName = "ic_diary";
            title = "EVENT";
            break;
         case "checkin":
            iconName = "ic_checkin";
            title = "CHECK IN";
            break;
         // Unknown types fall back to the general icon and label.
         default:
            iconName = "ic_general_notification";
            title = "GENERAL";
            break;
      }

      IconicsDrawable icon = IconMapper.createIcon(iconSize, context, iconName);

      // Status 3 notifications that are not system ones get their icon at alpha 127, about half of
      // 255.
      if (notification.status == 3 && !notification.system)
      {
         icon.color(AlphaUtils.setAlpha(icon.getColor(), 127));
      }

      iconView.setImageDrawable(icon);
      typeLabel.setAllCaps(true);
      typeLabel.setText(title);
   }

   /**
    * Called when a {@link MotionEvent} was reported to an {@link View.OnTouchListener}
    * registered to this ViewHolder. The event is logged and passed on.
    *
    * @param view  {@link View}
    * @param event {@link MotionEvent}
    * @return always false
    */

   @Override
   public boolean onTouch(View view, MotionEvent event)
   {
      // Every event is logged. Returning false leaves the event unconsumed for other handlers.
      Logger.log(tag, String.format("MotionEvent %s", event.toString()));
      super.onTouch(view, event);
      return false;
   }
}
