/*
 * Base tree-table node holding an optional SVNEntrada, a title used when there is no entry, and a
 * loaded flag that SVNTree checks before fetching children. The entry constructor also makes the
 * entry the node's user object.
 */
package es.belnora.svn.gui;

import es.belnora.svn.modelo.SVNEntrada;

import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;

public class SVNTreeNodo extends DefaultMutableTreeTableNode {

    private boolean cargado = false;
    private String titulo = "";
    
    /**
     * Null for nodes built by the no-argument or title constructors, such as the root.
     */
    SVNEntrada entrada;
    
    public SVNTreeNodo() {
        titulo = "";
    }
    
    public SVNTreeNodo(String titulo) {
        this.titulo = titulo;
    }
    
    public SVNTreeNodo(SVNEntrada entradaRecibo) {
        super(entradaRecibo);
        this.entrada = entradaRecibo;
    }

    public SVNEntrada getEntrada() {
        return entrada;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    /**
     * Always false, so a node without an entry is never drawn as a leaf.
     */
    public boolean isLeaf() {
        return false;
    }

    /**
     * Only this overload sets cargado; it marks the node loaded as soon as one child is added this
     * way.
     */
    public void add(SVNTreeNodo nodoEntrada) {
        super.add(nodoEntrada);
        setCargado(true);
    }

    public boolean isCargado() {
        return cargado;
    }

    public void setCargado(boolean cargadoRecibo) {
        this.cargado = cargadoRecibo;
    }
    
    public SVNTreeNodo[] getHijos () {
        SVNTreeNodo[] nodos = new SVNTreeNodo[this.getChildCount()];
        for (int i=0, total=this.getChildCount(); i<total; i++ ) {
            nodos[i] = (SVNTreeNodo)this.getChildAt(i);
        }
        return nodos;
    }
    
    public int getNumHijos() {
        return this.getChildCount();
    }
    
    /**
     * getNumHijos and getHijos call this virtually, so SVNEntradaTreeNodo's override decides what
     * they see.
     */
    public int getChildCount() {
        return super.getChildCount();
    }

}
