/*
 * Contract for plugins: run with a controller, an element and string parameters.
 */
package es.belnora.svn.plugin;

import es.belnora.svn.cnf.SVNControlador;
import es.belnora.svn.modelo.SVNElemento;

public interface SVNPlugin {
	
	public void ejecutar(SVNControlador controlador, SVNElemento elementoRecibo, String[] parametroRecibo);

}
