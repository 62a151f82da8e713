/*
 * Keeps a running count of selected items for MoreLikeAdapter: updateCount(true) adds one,
 * updateCount(false) subtracts one, with no lower bound.
 */
package com.talvivik.offline.ui.MovieAssets;

public final class SelectionCounter {
   private int count;
   private MoreLikeAdapter adapter;

   public SelectionCounter(MoreLikeAdapter adapter) {
      this.adapter = adapter;
      this.count = 0;
   }

   public final void updateCount(boolean addOrRemove) {
      int newCount;
      if (addOrRemove) {
         newCount = this.count + 1;
      } else {
         newCount = this.count - 1;
      }

      this.count = newCount;
      this.count = newCount;
   }
}
