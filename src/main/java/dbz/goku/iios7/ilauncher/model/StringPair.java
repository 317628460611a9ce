package dbz.goku.iios7.ilauncher.model;

/**
 * Mutable key/value holder: an app's label is the key and its package name the value. Both
 * fields stay null until set.
 */
public class StringPair {

    String key;
    String value;

    public String getLabel() {
        return key;
    }

    public void setLabel(String key) {
        this.key = key;
    }

    public String getPackageName() {
        return value;
    }

    public void setPackageName(String value) {
        this.value = value;
    }
}
