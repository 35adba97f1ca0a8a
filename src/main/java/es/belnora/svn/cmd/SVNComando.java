/*
 * Routes an element to the action for its kind. The two-argument ejecutar stores the controller,
 * then reads the element's type tag, casts the element to the entry, log-entry or log-path-entry
 * type, and calls the matching overload; the overloads do nothing by default, so subclasses
 * override them.
 */
package es.belnora.svn.cmd;

import es.belnora.svn.cnf.SVNControlador;
import es.belnora.svn.modelo.SVNElemento;
import es.belnora.svn.modelo.SVNEntrada;
import es.belnora.svn.modelo.SVNLogEntrada;
import es.belnora.svn.modelo.SVNLogRutaEntrada;

/**
 * Ancestro de todos los comandos que se usan a nivel de plugins.
 */
public class SVNComando {

	private SVNControlador controlador;
	
	public void ejecutar(SVNControlador controladorRecibo,SVNElemento elementoRecibo){
		this.controlador=controladorRecibo;
		// The controller is stored before dispatch so an overload can read it through
		// getControlador; an element whose tag matches none of the three is ignored.
		if(SVNElemento.ENTRADA.equals(elementoRecibo.getTipoSVNElemento()))ejecutar((SVNEntrada)elementoRecibo);
		else if(SVNElemento.LOG_ENTRADA.equals(elementoRecibo.getTipoSVNElemento()))ejecutar((SVNLogEntrada)elementoRecibo);
		else if(SVNElemento.LOG_RUTA_ENTRADA.equals(elementoRecibo.getTipoSVNElemento()))ejecutar((SVNLogRutaEntrada)elementoRecibo);
	}

	public void ejecutar(SVNEntrada entradaRecibo){};
	public void ejecutar(SVNLogEntrada logEntradaRecibo){};
	public void ejecutar(SVNLogRutaEntrada logRutaEntradaRecibo){};

	/**
	 * @return the controlador
	 */
	public SVNControlador getControlador() {
		return controlador;
	}

	/**
	 * @param controladorRecibo the controlador to set
	 */
	public void setControlador(SVNControlador controladorRecibo) {
		this.controlador = controladorRecibo;
	}
}
