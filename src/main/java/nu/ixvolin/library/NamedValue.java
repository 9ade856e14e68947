/*
 * Pairs a string name with an int value, both fixed at construction.
 */
package nu.ixvolin.library;

class NamedValue {
    final String name;
    final int value;

    public NamedValue(String label, int resId) {
        name = label;
        value = resId;
    }
}
