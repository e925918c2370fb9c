/*
 * Lets an enum supply an integer that JSON output writes in place of its name.
 */
package app.json;

public interface IntEnum {
    int getNumber();
}
