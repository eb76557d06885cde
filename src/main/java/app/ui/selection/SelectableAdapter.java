package app.ui.selection;

import androidx.recyclerview.widget.RecyclerView;

import app.recyclerview.snap.LayoutPositionProvider;
import app.recyclerview.snap.PositionProvider;
import app.text.TypeUtils;
import app.ui.viewholder.ContentViewHolder;
import app.ui.viewholder.TrackedViewHolder;

import eu.davidea.fastscroller.FastScroller;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * a class that define a selectable adapter
 */

public abstract class SelectableAdapter extends RecyclerView.Adapter
      implements FastScroller.BubbleTextCreator, FastScroller.OnScrollStateChangeListener
{

   /**
    * Hold selected positions
    */

   public final Set<Integer> selectedPositions;

   /**
    * the recyclerView to be used
    */

   public RecyclerView recyclerView;

   /**
    * flag set through {@link #onFastScrollerStateChange(boolean)}
    */

   public boolean expanded = false;

   /**
    * FastScroller handler for this adapter
    */

   public FastScroller.Delegate scroller;

   /**
    * the layout positioning
    */

   public PositionProvider layoutHelper;

   /**
    * Holds the ViewHolders bound to this Adapter
    */

   public final HashSet activeHolders;

   /**
    * default constructor of the SelectableAdapter
    */

   public SelectableAdapter() {
      // The version line is logged only when logLevel is 4 or lower.
      if (TypeUtils.logLevel <= 4) TypeUtils.log("Running version %s", new Object[]{"5.0.0-rc2 built on 2017.06.10"});
      //initialize the sets
      selectedPositions = Collections.synchronizedSet(new TreeSet<>());
      activeHolders = new HashSet<>();
      scroller = new FastScroller.Delegate();
   }

   /**
    * called when the recyclerview is attached to this adapter
    * @param recyclerView RecyclerView
    */

   @Override
   public void onAttachedToRecyclerView(RecyclerView recyclerView)
   {
      // The scroller gets the RecyclerView on attach and loses it on detach.
      if (scroller != null) scroller.onAttachedToRecyclerView(recyclerView);
      this.recyclerView = recyclerView;
   }

   /**
    * called when the recyclerview is detached from this adapter
    * @param recyclerView RecyclerView
    */

   @Override
   public void onDetachedFromRecyclerView(RecyclerView recyclerView)
   {
      if (scroller != null) scroller.onDetachedFromRecyclerView(recyclerView);
      this.recyclerView = null;
      // The cached helper is dropped, so the next getLayoutHelper call rebuilds it from the
      // current layout manager.
      layoutHelper = null;
   }

   /**
    * returns the 1-based position as text
    * @param position int
    * @return String
    */

   @Override
   public String onCreateBubbleText(int position)
   {
      // Example: position 0 is shown as "1".
      return String.valueOf(position + 1);
   }

   /**
    * called to bind view holder with data
    * @param viewHolder RecyclerView.ViewHolder
    * @param index int
    * @param payloads List&lt;Object&gt;
    */

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index, List payloads)
   {
      if (viewHolder instanceof TrackedViewHolder)
      {
         ContentViewHolder holder = (TrackedViewHolder) viewHolder;
         // The activated state is set on every bind, so a recycled view shows its new position's
         // selection.
         holder.getContentView().setActivated(isSelected(index));
         holder.getContentView().isActivated();
         // Tracked holders are collected here and removed again in n when scrapped.
         activeHolders.add(holder);
      }

      else
      {
         viewHolder.itemView.setActivated(isSelected(index));
      }
   }

   /**
    * called when view holder is scrap
    * @param holder RecyclerView.ViewHolder
    */

   @Override
   public void onViewRecycled(RecyclerView.ViewHolder holder)
   {
      if (holder instanceof TrackedViewHolder)
      {
         activeHolders.remove(holder);
      }
   }

   /**
    * gets the layout helper, creating it from the layout manager when needed
    * @return PositionProvider object
    */

   public final PositionProvider getLayoutHelper()
   {
      // The helper is cached until detach. It needs an attached RecyclerView, and it stays null
      // when there is no layout manager.
      if (layoutHelper == null)
      {
         RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
         if (layoutManager instanceof PositionProvider)
         {
            this.layoutHelper = (PositionProvider) layoutManager;
         }

         else if (layoutManager != null)
         {
            this.layoutHelper = new LayoutPositionProvider(recyclerView);
         }
      }
      return this.layoutHelper;
   }

   /**
    * Checks whether the item at position has been selected.
    * @param position Position of the item to check.
    * @return true if the item is selected, false otherwise.
    */

   public final boolean isSelected(int position)
   {
      // Selected positions live in a synchronized TreeSet, so iterating them gives ascending
      // order.
      return selectedPositions.contains(position);
   }

   /**
    * Removes the position from the selection.
    * @param position Position of the item to deselect.
    */

   public final void deselect(int position)
   {
      // The int is boxed and removed by value, because Set.remove takes an Object.
      selectedPositions.remove(position);
   }

   /**
    * sets the expanded status to true or false
    * @param expanded boolean
    */

   @Override
   public final void onFastScrollerStateChange(boolean expanded)
   {
      // Only the flag is stored here.
      this.expanded = expanded;
   }
}
