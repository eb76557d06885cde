package app.ui.selection;

/**
 *  Runnable that clears pending messages of the adapter and starts a filter pass
 *  with a null filter.
 */

public final class DelayedUpdate implements Runnable
{

   public final ViewHolderFactory adapter;

   public DelayedUpdate(ViewHolderFactory adapter)
   {
      this.adapter = adapter;
   }

   @Override
   public void run()
   {
      // Remove messages to prevent duplicates
      adapter.handler.removeMessages(8);
      adapter.getClass();
      // filterItems reports whether a filter pass started. When none started, nothing else will
      // reset notifying, so it is cleared here.
      boolean filterSent = adapter.filterItems(null);
      if (filterSent)
         adapter.getClass();
      // Nothing was started, so clear the notifying flag
      if (!filterSent)
         adapter.notifying = false;
   }
}
