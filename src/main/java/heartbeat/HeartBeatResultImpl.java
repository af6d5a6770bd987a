/*
 * A value object that holds a user agent and a list of used dates, both of which must be non-null
 * at construction. equals compares against any HeartBeatResult through its getters. hashCode mixes
 * the hashes of the same two fields, so equal results hash alike.
 */
package heartbeat;

import java.util.List;

final class HeartBeatResultImpl extends HeartBeatResult {
   private final String userAgent;
   private final List usedDates;

   HeartBeatResultImpl(String userAgent, List usedDates) {
      // userAgent is checked first, so when both arguments are null the message names userAgent.
      if(userAgent == null) {
         throw new NullPointerException("Null userAgent");
      } else {
         this.userAgent = userAgent;
         if(usedDates == null) {
            throw new NullPointerException("Null usedDates");
         } else {
            this.usedDates = usedDates;
         }
      }
   }

   @Override
   public List getUsedDates() {
      return this.usedDates;
   }

   @Override
   public String getUserAgent() {
      return this.userAgent;
   }

   @Override
   public boolean equals(Object o) {
      boolean notEqual = false;
      boolean result;
      // The result stays false unless the other object is the same reference or both of its fields
      // match by equals.
      if(o == this) {
         result = true;
      } else {
         result = notEqual;
         if(o instanceof HeartBeatResult) {
            HeartBeatResult other = (HeartBeatResult)o;
            result = notEqual;
            if(this.userAgent.equals(other.getUserAgent())) {
               result = notEqual;
               if(this.usedDates.equals(other.getUsedDates())) {
                  result = true;
               }
            }
         }
      }

      return result;
   }

   @Override
   public int hashCode() {
      // Multiplication binds tighter than XOR, so this is ((userAgent hash ^ 1000003) * 1000003) ^
      // usedDates hash, with wrapping on int overflow.
      return (this.userAgent.hashCode() ^ 1000003) * 1000003 ^ this.usedDates.hashCode();
   }

   @Override
   public String toString() {
      return "HeartBeatResult{userAgent=" + this.userAgent + ", usedDates=" + this.usedDates + "}";
   }
}
