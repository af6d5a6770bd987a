/*
 * Holds three int resource ids, set once when the class loads and read as public constants.
 */
package app.res;

public abstract class ViewResourceIds {
    public static final int resourceIdOne;
    public static final int resourceIdTwo;
    public static final int resourceIdThree;

    static {
        resourceIdOne = 2131362212;
        resourceIdTwo = 2131362646;
        resourceIdThree = 2131362647;
    }
}
