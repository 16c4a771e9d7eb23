// Stand-in for the host's grouping of the selected graphics by the extensions of their configs.
package oracle.modeler.config;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicBag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GraphicGrouper {
    public enum GroupType { MAIN_SELECTION, SUBSELECTION, SUBSELECTION_PARENT }

    private final ModelerContext _context;
    private final List<IlvGraphic> _main;
    private final List<IlvGraphic> _sub;

    /** Host entry: the selected graphics and the graphics selected inside them (sub-selection). */
    public GraphicGrouper(ModelerContext context, Collection<? extends IlvGraphic> mainSelection,
                          Collection<? extends IlvGraphic> subSelection) {
        _context = context;
        _main = new ArrayList<IlvGraphic>(mainSelection);
        _sub = subSelection == null ? new ArrayList<IlvGraphic>() : new ArrayList<IlvGraphic>(subSelection);
    }

    public ModelerContext getContext() {
        return _context;
    }

    /** The graphics of the group whose config registers this very extension object. */
    public Collection<IlvGraphic> getExtensionGraphics(Object extension, GroupType type) {
        List<IlvGraphic> result = new ArrayList<IlvGraphic>();
        for (IlvGraphic g : group(type)) {
            ModelerConfig c = ModelerConfig.getConfig(g);
            while (c != null && !c.hasExtensionValue(extension)) {
                c = c.getParentConfig();
            }
            if (c != null) {
                result.add(g);
            }
        }
        return result;
    }

    /** The graphics of the group whose config has an extension under the key. */
    public Collection<IlvGraphic> getExtensionClassGraphics(Class<?> extensionClass, GroupType type) {
        List<IlvGraphic> result = new ArrayList<IlvGraphic>();
        for (IlvGraphic g : group(type)) {
            ModelerConfig c = ModelerConfig.getConfig(g);
            if (c != null && c.getExtension(extensionClass) != null) {
                result.add(g);
            }
        }
        return result;
    }

    private Collection<IlvGraphic> group(GroupType type) {
        if (type == GroupType.MAIN_SELECTION) {
            return _main;
        }
        if (type == GroupType.SUBSELECTION) {
            return _sub;
        }
        Set<IlvGraphic> parents = new LinkedHashSet<IlvGraphic>();
        for (IlvGraphic g : _sub) {
            IlvGraphicBag bag = g.getGraphicBag();
            while (bag instanceof IlvGraphic && ModelerConfig.getConfig((IlvGraphic) bag) == null) {
                bag = ((IlvGraphic) bag).getGraphicBag();
            }
            if (bag instanceof IlvGraphic) {
                parents.add((IlvGraphic) bag);
            }
        }
        return parents;
    }
}
