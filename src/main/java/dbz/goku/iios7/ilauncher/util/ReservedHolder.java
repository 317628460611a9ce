/*
 * Empty package-private class with no fields or methods.
 */
package dbz.goku.iios7.ilauncher.util;

class ReservedHolder {
}
