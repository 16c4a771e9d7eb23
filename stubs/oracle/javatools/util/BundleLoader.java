// Stand-in for the host's resource bundle loader.
package oracle.javatools.util;

import java.util.ResourceBundle;

/**
 * Delegates to ResourceBundle.getBundle, with the default locale.
 */
public class BundleLoader {
    public static ResourceBundle getBundle(String name) {
        return ResourceBundle.getBundle(name);
    }

    public static ResourceBundle getBundle(String name, ClassLoader loader) {
        return ResourceBundle.getBundle(name, java.util.Locale.getDefault(), loader);
    }
}
