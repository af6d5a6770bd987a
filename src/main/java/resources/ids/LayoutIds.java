/*
 * Holds two fixed resource id constants in an abstract holder class.
 */
package resources.ids;

public abstract class LayoutIds {
    public final static int RES_ID_FIRST = 2131427330;
    public final static int RES_ID_SECOND = 2131427350;
}
