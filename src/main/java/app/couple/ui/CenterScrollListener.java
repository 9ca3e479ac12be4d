/*
 * Scroll listener that keeps a calendar holder's header in step with the item at the middle of the
 * visible range. While the list moves, it updates the header only when the middle index changes.
 * When the listener sees scroll state 0, it always updates the header and stored position, then
 * posts a delayed task on the list.
 */
package app.couple.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tasks.TaskDispatcher;

public final class CenterScrollListener extends RecyclerView.OnScrollListener {
   public final CalendarViewHolder tracker;

   public CenterScrollListener(CalendarViewHolder tracker) {
      this.tracker = tracker;
   }

   @Override
   public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
      // Only state 0 takes this branch. It refreshes the header even if the middle index has not
      // changed.
      if(newState == 0) {
         LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
         if(layoutManager != null) {
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            // A negative first or last position means nothing is visible, so an empty list leaves
            // the tracker untouched.
            if(first >= 0 && last >= 0) {
               // The middle index is the floored average; for example, first 3 and last 8 give 5.
               int center = (first + last) / 2;
               CalendarViewHolder tracker = this.tracker;
               tracker.updateHeader(center);
               tracker.position = center;
               // A TaskDispatcher with code 16, this listener and the layout manager runs 150 ms
               // later on the list's queue.
               recyclerView.postDelayed(new TaskDispatcher(16, this, layoutManager), 150L);
            }
         }
      }
   }

   @Override
   public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
      if(layoutManager != null) {
         int first = layoutManager.findFirstVisibleItemPosition();
         int last = layoutManager.findLastVisibleItemPosition();
         if(first >= 0 && last >= 0) {
            int center = (first + last) / 2;
            CalendarViewHolder tracker = this.tracker;
            // Comparing with the stored position keeps the header from being redrawn on every
            // scroll callback while the middle item is unchanged.
            if(center != tracker.position) {
               tracker.updateHeader(center);
               tracker.position = center;
            }
         }
      }
   }
}
