/*
 * Singleton content object whose a() always reports 0L; any two EmptyContent instances compare
 * equal and share one fixed hash code.
 */
package content;

import app.body.c_2;

public final class EmptyContent extends c_2 {
   public static final EmptyContent INSTANCE = new EmptyContent();

   @Override
   public Long a() {
      return 0L;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         return !(other instanceof EmptyContent) ? false : true;
      }
   }

   @Override
   public int hashCode() {
      return 1450860306;
   }

   @Override
   public String toString() {
      return "EmptyContent";
   }
}
