/*
 * Navigates and builds the nested element tree of a Dichiarazione, where each quadro holds its
 * moduli in a subElements table keyed by name. The static lookup reads a module from a
 * declaration. An instance works on one target element, which must be set before preparePathForMod
 * or getTargetSubElements is called.
 */
package zallavo.IDTE.generale2009;

import java.util.Hashtable;

public class DicEditor {
    private DicElement target;

    public DicEditor() {
    }

    public DicEditor(DicElement dicElement) {
        super();
        target = dicElement;
    }

    /**
     * Returns null when the quadro is absent and also when the module is absent; the cast expects
     * the quadro's entries to be DicModulo.
     */
    public static DicModulo extractDicModuloFrom(Dichiarazione dic, String nomeQuadro,
            String nomeModulo) {
        DicQuadro dicq = dic.getQuadro(nomeQuadro);
        if (dicq == null) {
            return null;
        }
        DicModulo dicm = (DicModulo) dicq.subElements.get(nomeModulo);
        return dicm;
    }

    public DicElement getTarget() {
        return target;
    }

    public Hashtable getTargetSubElements() {
        return target.subElements;
    }

    /**
     * Creates a fresh element from target.newSubElement, which must be a DicQuadro, and stores it
     * under nomeQuadro, replacing any existing quadro and its modules. It then stores serMod under
     * nomeModulo.
     */
    public void preparePathForMod(String nomeQuadro, String nomeModulo, DicModulo serMod) {
        Object newQuadro = target.newSubElement();
        target.subElements.put(nomeQuadro, newQuadro);
        ((DicQuadro) newQuadro).subElements.put(nomeModulo, serMod);
    }

    public void setTarget(DicElement dicElement) {
        target = dicElement;

    }
}
