package dbz.goku.iios7.ilauncher.model;

/**
 * Mutable key/value holder. Both fields stay null until set.
 */
public class StringPair {

    String key;
    String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
