/*
 * Marks an object whose colors come from a replaceable Theme.
 */
package ee.britebex.android.theme

interface Themeable {
    var theme: Theme
}
