/*
 * Callbacks to register and unregister an SVNWindow.
 */
package es.belnora.svn.gui;

public interface SVNWindowsListener {
	public void registrarVentana(SVNWindow ventana);
	public void desregistrarVentana(SVNWindow ventana);
}
