/*
 * Orders Integer values from largest to smallest by subtracting left from right.
 */
package app.ui.selection;

import java.util.Comparator;

/**
 * descending Integer comparator
 */

public final class DescendingIntComparator implements Comparator
{
   @Override
   public int compare(Object lhs, Object rhs)
   {
      return (Integer) rhs - (Integer) lhs;
   }
}
