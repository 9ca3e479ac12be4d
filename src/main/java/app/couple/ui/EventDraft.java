/*
 * A mutable holder for one event's editable fields. The constructor fills in defaults, and copy()
 * returns a duplicate whose Calendar fields are cloned, so changing the copy's times leaves the
 * original unchanged.
 */
package app.couple.ui;

import java.util.Calendar;

public final class EventDraft {
   public int startHour;
   public boolean allDay;
   public int id;
   public String memo;
   public int colorIndex;
   public int priority;
   public int dateKey;
   public int count;
   public int endMinute;
   public Calendar endTime;
   public int repeatCount;
   public int step;
   public Calendar startTime;
   public String url;
   public int stepSize;
   public String title;
   public Calendar remindTime;
   public int startMinute;
   public String location;
   public String tag;

   public EventDraft() {
      this.stepSize = 1;
      this.step = 1;
      this.allDay = false;
      this.id = -1;
      this.title = "";
      this.memo = "";
      this.location = "";
      this.colorIndex = 0;
      this.priority = 0;
      this.startTime = Calendar.getInstance();
      this.dateKey = 20000101;
      this.tag = "";
      this.count = 0;
      this.repeatCount = 0;
      this.url = null;
      // endTime starts as null, unlike startTime and remindTime, so code that reads it has to
      // check for null.
      this.endTime = null;
      this.remindTime = Calendar.getInstance();
   }

   public final EventDraft copy() {
      EventDraft copy = new EventDraft();
      copy.id = this.id;
      copy.title = this.title;
      copy.memo = this.memo;
      copy.location = this.location;
      copy.colorIndex = this.colorIndex;
      copy.priority = this.priority;
      // copy() carries over every field except step and stepSize, which keep the constructor's
      // value of 1.
      copy.startHour = this.startHour;
      copy.startMinute = this.startMinute;
      copy.url = this.url;
      copy.tag = this.tag;
      copy.count = this.count;
      copy.dateKey = this.dateKey;
      copy.allDay = this.allDay;
      copy.repeatCount = this.repeatCount;
      copy.endMinute = this.endMinute;
      // startTime is cloned with no null check, so copy() throws NullPointerException if startTime
      // has been set to null.
      copy.startTime = (Calendar)this.startTime.clone();
      if (this.endTime != null) {
         copy.endTime = (Calendar)this.endTime.clone();
      }

      // If the source's remindTime is null, the copy keeps the fresh Calendar from its own
      // constructor rather than null.
      if (this.remindTime != null) {
         copy.remindTime = (Calendar)this.remindTime.clone();
      }

      return copy;
   }
}
