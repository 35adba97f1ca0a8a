package es.belnora.svn.cnf;

import es.belnora.svn.modelo.SVNLogEntradaTipo;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Configuracion de la aplicacion. La url, el usuario y el password llegan de la linea de
 * comandos y no se guardan. Los parametros, los tipos de entrada del log y los menus de usuario
 * se leen de un fichero xml de java.beans (XMLEncoder), en ese orden, y se escriben igual.
 */
public class SVNConfiguracion {
	private String url;
	private String usuario;
	private String password;

	private ArrayList<SVNParametro> parametros = new ArrayList<SVNParametro>();
	private ArrayList<SVNLogEntradaTipo> tipoEntradas = new ArrayList<SVNLogEntradaTipo>();
	private ArrayList<SVNMenuConfiguracion> menuConfiguracion = new ArrayList<SVNMenuConfiguracion>();

	/**
	 * Fichero del que se ha cargado la configuracion; null si se leyo de una URL.
	 */
	private File fichero;

	/**
	 * Carga la configuracion de un fichero. Si el fichero no existe la configuracion queda vacia,
	 * y guardar lo crea.
	 */
	public static SVNConfiguracion load(File ficheroRecibo) {
		SVNConfiguracion configuracion = new SVNConfiguracion();
		configuracion.fichero = ficheroRecibo;
		try {
			if (ficheroRecibo.exists())
				configuracion.leer(new FileInputStream(ficheroRecibo));
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return configuracion;
	}

	/**
	 * Carga la configuracion de una URL (un recurso del classpath); no se puede guardar.
	 */
	public static SVNConfiguracion load(URL urlRecibo) {
		SVNConfiguracion configuracion = new SVNConfiguracion();
		try {
			if (urlRecibo != null)
				configuracion.leer(urlRecibo.openStream());
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return configuracion;
	}

	@SuppressWarnings("unchecked")
	private void leer(InputStream entrada) {
		XMLDecoder decoder = new XMLDecoder(entrada);
		try {
			parametros = (ArrayList<SVNParametro>) decoder.readObject();
			tipoEntradas = (ArrayList<SVNLogEntradaTipo>) decoder.readObject();
			menuConfiguracion = (ArrayList<SVNMenuConfiguracion>) decoder.readObject();
		} finally {
			decoder.close();
		}
	}

	/**
	 * Escribe las tres listas en el fichero del que se cargo la configuracion.
	 */
	public void guardar() {
		try {
			XMLEncoder encoder = new XMLEncoder(new FileOutputStream(fichero));
			encoder.writeObject(parametros);
			encoder.writeObject(tipoEntradas);
			encoder.writeObject(menuConfiguracion);
			encoder.close();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Solo se puede guardar una configuracion cargada de un fichero que se pueda escribir o crear.
	 */
	public boolean isConfiguracionWriteable() {
		return fichero != null && (!fichero.exists() || fichero.canWrite());
	}

	/**
	 * Devuelve el parametro con ese nombre, o null si no existe.
	 */
	public SVNParametro getParametro(String nombre) {
		for (SVNParametro parametro : parametros) {
			if (nombre.equals(parametro.getNombre()))
				return parametro;
		}
		return null;
	}

	public ArrayList<SVNParametro> getParametros() {
		return parametros;
	}

	public ArrayList<SVNLogEntradaTipo> getTipoEntradas() {
		return tipoEntradas;
	}

	public ArrayList<SVNMenuConfiguracion> getMenuConfiguracion() {
		return menuConfiguracion;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String urlRecibo) {
		this.url = urlRecibo;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuarioRecibo) {
		this.usuario = usuarioRecibo;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String passwordRecibo) {
		this.password = passwordRecibo;
	}
}
