/*
 * Supplies string and int values looked up by name.
 */
package app.abtest;

public interface ConfigReader {
    public String getString(String name);
    public int getInt(String name);
}
