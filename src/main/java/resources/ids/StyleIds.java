/*
 * Holds one fixed style resource id constant in an abstract holder class.
 */
package resources.ids;

public abstract class StyleIds {
    public final static int RES_ID = 2131755008;
}
