/*
 * Wraps new StringBuilder(text) in a static factory.
 */
package unnamed;

public class StringBuilders {
    public static StringBuilder create(String text) {
        return new StringBuilder(text);
    }
}
