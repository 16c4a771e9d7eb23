/*
 * Loads each listed bundle and its _ja counterpart by reflection and checks that both define the
 * same keys. Instances created directly with newInstance have no parent bundle, so keySet returns
 * only their own keys. TreeSet sorts the keys, which makes a failure message easy to compare.
 */
package example;

import static org.junit.Assert.assertEquals;

import java.util.ListResourceBundle;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

public class BundleKeysTest {
    private static final String[] BUNDLES = { "ActionResources", "DiagramPrefPanelResources", "ExplorerResources",
                                              "ExtensionResources", "ModelerResource", "PreferenceResources" };

    @Test
    public void eachBaseBundleAndItsJapaneseBundleHoldTheSameKeys() throws Exception {
        for (String name : BUNDLES) {
            assertEquals(name, keys(name), keys(name + "_ja"));
        }
    }

    private static Set<String> keys(String name) throws Exception {
        ListResourceBundle b = (ListResourceBundle) Class.forName("oracle.uml.v2.sequence.res." + name).newInstance();
        return new TreeSet<String>(b.keySet());
    }
}
