/*
 * Renders the tree table's name column: entry nodes show their name with a folder or file icon,
 * and any other node shows its title with no icon.
 */
package es.belnora.svn.gui;

import es.belnora.svn.modelo.SVNEntrada;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class SVNTreeDefaultTreeRender extends DefaultTableCellRenderer {

    /**
     * Both icons are optional; null means rows of that kind are drawn without an icon.
     */
    ImageIcon imagenCarpeta;
    ImageIcon imagenFichero;
    
    public SVNTreeDefaultTreeRender () {
        super();
    }

    public Component getTableCellRendererComponent(JTable table,
            Object valorMapeoPrincipalRecibo, boolean isSelected, boolean hasFocus, int row,
            int column) {

    	// The superclass call applies the selection and focus colours and a default text, which
    	// the lines below overwrite.
    	super.getTableCellRendererComponent(table, valorMapeoPrincipalRecibo, isSelected, hasFocus, row, column);

		if (valorMapeoPrincipalRecibo instanceof SVNEntradaTreeNodo) {
            SVNEntradaTreeNodo nodo = (SVNEntradaTreeNodo)valorMapeoPrincipalRecibo;
            SVNEntrada entrada = nodo.getEntrada();
			// Every branch sets the icon, null included, because this one component is reused for
			// every cell and would otherwise keep the previous row's icon.
			if (entrada.isDirectorio()) {
				if (this.getImagenCarpeta()!=null) {
					setIcon(getImagenCarpeta());
				}
				else {
					setIcon(null);
				}
			}
			else if (entrada.isFichero()) {
				if (this.getImagenFichero()!=null) {
					setIcon(getImagenFichero());
				}
				else {
					setIcon(null);
				}
			}
			else {
				setIcon(null);
			}
			setText(entrada.getNombre());
			setText(nodo.getEntrada().getNombre());
		}
		else {
			// Any other value must be an SVNTreeNodo; only its titulo is shown, without icon.
			SVNTreeNodo nodo = (SVNTreeNodo)valorMapeoPrincipalRecibo;
			setIcon(null);
			setText(nodo.getTitulo());
		}
		return this;
	}

    
    
	public ImageIcon getImagenCarpeta() {
		return imagenCarpeta;
	}

	public void setImagenCarpeta(ImageIcon imagenCarpeta) {
		this.imagenCarpeta = imagenCarpeta;
	}

	public ImageIcon getImagenFichero() {
		return imagenFichero;
	}

	public void setImagenFichero(ImageIcon imagenFichero) {
		this.imagenFichero = imagenFichero;
	}

}
