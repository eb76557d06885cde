/*
 * On each message, smooth-scrolls the adapter's RecyclerView toward targetPosition using the
 * current visible range: forward by a bounded step when targetPosition plus lastPosition lies past
 * the last visible item, straight back when the target is above the first visible one.
 */
package app.ui.selection;

import android.os.Handler;
import android.os.Message;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollCallback implements Handler.Callback
{

   public final int targetPosition;
   public final ViewHolderFactory adapter;
   public final int lastPosition;

   public ScrollCallback(ViewHolderFactory adapter, final int targetPosition, int lastPosition)
   {
      this.adapter = adapter;
      this.targetPosition = targetPosition;
      this.lastPosition = lastPosition;
   }

   @Override
   public boolean handleMessage(Message message)
   {
      final int startPos = adapter.getLayoutHelper().findFirstVisibleItemPosition();
      final int endPos = adapter.getLayoutHelper().findLastVisibleItemPosition();
      int nextPosition;
      // For example target 30, lastPosition 2 and last visible 20 give distance 12, so the forward
      // branch runs.
      final int distance = targetPosition + lastPosition - endPos;
      if (distance > 0)
      {
         // Move forward
         int delta;
         delta = Math.min(targetPosition - startPos, Math.max(0, distance));
         final int spans = adapter.getLayoutHelper().getSpanCount();
         // With first visible 10, delta is min(20, 12) = 12; three spans give 12 % 3 + 3 = 3, so
         // next is 13, while one span gives 22.
         nextPosition = spans > 1 ? delta % spans + spans : delta;
         nextPosition += startPos;
         // Check if nextPosition is in range and perform scroll
         RecyclerView recyclerView = adapter.recyclerView;
         if (recyclerView != null)
            recyclerView.smoothScrollToPosition(Math.min(Math.max(0, nextPosition), adapter.getItemCount() - 1));
      }
      else if (targetPosition < startPos)
      {
         // Move backward
         nextPosition = targetPosition;
         RecyclerView recyclerView = adapter.recyclerView;
         if (recyclerView != null)
            recyclerView.smoothScrollToPosition(Math.min(Math.max(0, nextPosition), adapter.getItemCount() - 1));
      }
      return true;
   }
}
