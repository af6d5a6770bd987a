/*
 * Holds a single layout resource identifier, assigned once in a static initializer.
 */
package app.ads.manager;

public abstract class AdConstants {
   public static final int AD_LAYOUT_RES;

   static {
      AD_LAYOUT_RES = 2131165281;
   }
}
