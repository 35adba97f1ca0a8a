/*
 * Receives a controller and an element through the plugin interface, keeps the controller, and
 * passes the element to the overload that matches its reported type. The three overloads do
 * nothing here and can be overridden in subclasses. getParametro reads settings from the stored
 * controller's configuration.
 */
package es.belnora.svn.plugin;

import es.belnora.svn.cnf.SVNControlador;
import es.belnora.svn.cnf.SVNParametro;
import es.belnora.svn.modelo.SVNElemento;
import es.belnora.svn.modelo.SVNEntrada;
import es.belnora.svn.modelo.SVNLogEntrada;
import es.belnora.svn.modelo.SVNLogRutaEntrada;

public class SVNJavaPlugin implements SVNPlugin {
	private SVNControlador controlador;
	
	@Override
	public void ejecutar(SVNControlador controladorRecibo, SVNElemento elementoRecibo, String[] parametrosRecibo) {
		// The controller is stored before dispatch so that the overloads and getParametro can
		// reach the configuration. An element of any other type is dropped after this point.
		controlador = controladorRecibo;
		
	
		if (SVNElemento.ENTRADA.equals(elementoRecibo.getTipoSVNElemento())) {
			ejecutar((SVNEntrada)elementoRecibo); 
		} else if (SVNElemento.LOG_ENTRADA.equals(elementoRecibo.getTipoSVNElemento())) {
			ejecutar((SVNLogEntrada)elementoRecibo); 
		} else if (SVNElemento.LOG_RUTA_ENTRADA.equals(elementoRecibo.getTipoSVNElemento())) {
			ejecutar((SVNLogRutaEntrada)elementoRecibo);
		}
	}
	
	public void ejecutar(SVNEntrada entradaRecibo) {
	}
	
	public void ejecutar(SVNLogEntrada logEntradaRecibo) {
		
	}
	
	public void ejecutar(SVNLogRutaEntrada logRutaEntradaRecibo) {
		
	}
	
	public SVNControlador getControlador() {
		return controlador;
	}

	public void setControlador(SVNControlador controladorRecibo) {
		this.controlador = controladorRecibo;
	}
	
	/**
	 * Valor del parametro de la configuracion del controlador, o defecto si no existe.
	 */
	public String getParametro(String nombre, String defecto) {
		// Needs a controller already set through ejecutar or setControlador. A stored value 5
		// comes back as "5". A missing parameter or a null value gives defecto.
		SVNParametro parametro = controlador.getConfiguracion().getParametro(nombre);
		return parametro != null && parametro.getValor() != null ? parametro.getValor().toString() : defecto;
	}
}
