package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import app.menu.SpringTouchListener;
import com.zalmevia.socrates.realm.models.Reward;

/**
 * The title, description, icon and container views are not set by the constructor. They must be
 * assigned before bindReward runs.
 */
public class RewardView extends LinearLayout implements SpringTouchListener.OnSpringCompletedListener
{
   /**
    * holds an instance of reward model
    */

   public Reward reward;

   /**
    * holds an instance of title view
    */

   public TextView titleView;

   /**
    * holds an instance of description view
    */

   public TextView descriptionView;

   /**
    * holds an instance of reward icon view
    */

   public ImageView iconView;

   /**
    * holds reward container layout
    */

   public LinearLayout container;

   /**
    * default constructor of RewardView
    * @param context {@link Context}
    * @param reward {@link Reward}
    */

   public RewardView(Context context, Reward reward)
   {
      super(context);
      this.reward = reward;
   }

   /**
    * binds the reward to the views of the RewardView class
    */

   public final void bindReward()
   {
      //set the title
      titleView.setText(reward.getTitle());

      //set the description, turning escaped line breaks into real ones
      descriptionView.setText(reward.getDescription().replace("\\n", "\n"));

      Context context = getContext();
      String drawableId = reward.getIcon();
      // getIdentifier returns 0 when no drawable has that name. The fallback loaded next is then
      // kept.
      int resourceId = context.getResources().getIdentifier(drawableId, "drawable", context.getPackageName());
      Drawable icon = ContextCompat.getDrawable(context, 2131230979);
      icon = (resourceId != 0) ? ContextCompat.getDrawable(context, resourceId) : icon;
      iconView.setImageDrawable(icon);

      if ((reward.isLocked()))
      {
         titleView.setTextColor(ContextCompat.getColor(context, 2131099831));
         container.setBackground(ContextCompat.getDrawable(context, 2131231001));
      }

      else
      {
         // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
         titleView.setTextColor(Color.parseColor(reward.getColor()));
         container.setBackground(ContextCompat.getDrawable(context, 2131230999));
      }

      // Padding is set after the background, because a background drawable with its own padding
      // replaces the view's padding. Values are in pixels.
      container.setPadding(20,20,20,20);
   }

   /**
    * a notification callback that will notify when a spring effect was completed
    *
    * @param view {@link View}
    */

   @Override
   public final void onSpringCompleted(View view)
   {
      // Finishing the spring animation performs the click, so click listeners fire only
      // afterwards.
      callOnClick();
   }
}
