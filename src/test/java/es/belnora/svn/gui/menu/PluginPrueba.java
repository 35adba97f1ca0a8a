/*
 * Plug-in used by the tests: it records in static fields what the framework passes to it, so a
 * test can read the values after clicking a menu. The overload that takes an array stores the raw
 * parameters and then hands them to the base class. PopupMenuTest expects that path to reach the
 * entry overload, which records the entry name and reads two parameters with defaults.
 */
package es.belnora.svn.gui.menu;

import es.belnora.svn.cnf.SVNControlador;
import es.belnora.svn.modelo.SVNElemento;
import es.belnora.svn.modelo.SVNEntrada;
import es.belnora.svn.plugin.SVNJavaPlugin;

/**
 * Plug-in de las pruebas: guarda lo que recibe y los parametros que lee.
 */
public class PluginPrueba extends SVNJavaPlugin {
	/**
	 * The fields are static so the values outlive whatever instance the framework creates, and
	 * nothing resets them between tests.
	 */
	static String[] parametros;
	static String entrada;
	static String saludo;
	static String falta;

	@Override
	public void ejecutar(SVNControlador controladorRecibo, SVNElemento elementoRecibo, String[] parametrosRecibo) {
		parametros = parametrosRecibo;
		// The parameters are stored before super runs, so they are recorded whatever the base
		// class does with them.
		super.ejecutar(controladorRecibo, elementoRecibo, parametrosRecibo);
	}

	@Override
	public void ejecutar(SVNEntrada entradaRecibo) {
		entrada = entradaRecibo.getNombre();
		// The test configuration defines "saludo" but not "falta", so the first read returns the
		// stored value and the second returns its default.
		saludo = getParametro("saludo", "sin saludo");
		falta = getParametro("falta", "por defecto");
	}
}
