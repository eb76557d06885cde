package app.ui.selection;

/**
 * Constants are declared in this order. Reordering them changes their ordinal values.
 */
public enum ChangeType 
{
   CHANGE,

   NO_MORE_LOAD,

  /**
   * filter change 
   */

   FILTER,

   UNDO,

  /**
   * added a sub item type call to a parent item
   */

   ADD_SUB_ITEM,

  /**
   * removed a sub item type call to a parent item
   */

   REM_SUB_ITEM,

   MOVE,

   LINK,

   UNLINK,

   SELECTION,

   MERGE,

   SPLIT,

   EXPANDED,

   COLLAPSED
}
