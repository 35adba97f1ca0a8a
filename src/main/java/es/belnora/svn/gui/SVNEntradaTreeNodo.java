/*
 * Tree node for one repository entry, whose child count and leaf status depend on the entry kind
 * and the loaded flag. A file reports no children and is a leaf. A directory not yet loaded
 * reports zero children but is not a leaf, so it keeps an expand handle and expanding it lets
 * SVNTree fetch the real children. Once a node is loaded, both checks fall back to SVNTreeNodo.
 */
package es.belnora.svn.gui;

import es.belnora.svn.modelo.SVNEntrada;

public class SVNEntradaTreeNodo extends SVNTreeNodo {

    public SVNEntradaTreeNodo(SVNEntrada entradaRecibo) {
        super(entradaRecibo);
    }

    /**
     * The array is sized and filled through the overridden getChildCount, so files and unloaded
     * directories give an empty array; every child must be an SVNEntradaTreeNodo or the cast
     * fails.
     */
    public SVNEntradaTreeNodo[] getHijos () {
        SVNEntradaTreeNodo[] nodos = new SVNEntradaTreeNodo[this.getChildCount()];
        for (int i=0, total=this.getChildCount(); i<total; i++ ) {
            nodos[i] = (SVNEntradaTreeNodo)this.getChildAt(i);
        }
        return nodos;
    }
    
    public int getChildCount() {
        int childCount = 0;
        SVNEntrada entrada = getEntrada();
        if (entrada.isFichero()) {
            childCount = 0;
        }
        else {
            if (entrada.isDirectorio() && (!isCargado())) {
                childCount = 0;
            }
            else {
                childCount = super.getChildCount();
            }
        }
        return childCount;
    }
    
    /**
     * Every non-file reaches SVNTreeNodo.isLeaf, which is always false, so only files are drawn as
     * leaves.
     */
    public boolean isLeaf() {
        SVNEntrada entrada = getEntrada();
        if (entrada.isFichero())
            return true;
        else {
            if (entrada.isDirectorio() && (!isCargado())) {
                return false;
            }
            else {
                return super.isLeaf();
            }
        }
    }
}
