package es.belnora.svn.util;

import es.belnora.svn.cnf.SVNError;
import es.belnora.svn.log.Log;
import es.belnora.svn.modelo.SVNException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * UtilFichero - Funciones adicionales relacionadas con ficheros
 * 
 */
public class UtilFichero {

	/**
	 * A null sufijo makes createTempFile use ".tmp". Any failure, such as a prefix shorter than
	 * three characters, goes to SVNError.crearError with code FT01.
	 */
	public static final File crearFicheroTemporal(String prefijo, String sufijo)
			throws SVNException {
		File fd = null;
		try {
			fd = File.createTempFile(prefijo, sufijo);
		}
		catch (Exception exception) {
			SVNError.crearError(SVNError.ERROR_FICHERO_TEMPORAL, exception);
		}
		return fd;
	}

	/**
	 * The prefix is the file name without extension plus the revision, e.g. "src/Main.java" and
	 * "12" give "Main12".
	 */
	public static File crearFicheroTemporalParaRevision(String rutaFichero,
			String numeroRevision) throws SVNException {
		File fd = null;
		try {
			// Se obtiene un nombre base para el fichero. El prefijo no puede
			// tener menos de 3 caractéres.
			String prefijo = getNombreSinExtension(rutaFichero) + numeroRevision;
			String sufijo = getExtension(rutaFichero);
			if (sufijo != null) sufijo = "." + sufijo;
			fd = File.createTempFile(prefijo, sufijo);
		}
		catch (Exception exception) {
			SVNError.crearError(SVNError.ERROR_FICHERO_TEMPORAL, exception);
		}
		return fd;
	}

	/**
	 * Only the last dot counts, so "a/b.tar.gz" gives "b.tar". A name without a dot, such as
	 * "trunk/Makefile", gives the whole name, "Makefile".
	 */
	public static String getNombreSinExtension(String rutaFichero) {
		File fd = new File(rutaFichero);
		String nombre = fd.getName();
		int pos = -1;
		if ((pos = nombre.lastIndexOf(".")) != -1) {
			return nombre.substring(0, pos);
		}
		return nombre;
	}

	/**
	 * The result has no dot, so "a/b.tar.gz" gives "gz". A name without a dot gives null.
	 */
	public static String getExtension(String rutaFichero) {
		File fd = new File(rutaFichero);
		String nombre = fd.getName();
		int pos = -1;
		if ((pos = nombre.lastIndexOf(".")) != -1) {
			return nombre.substring(pos + 1);
		}
		return null;
	}

	/**
	 * The destination is overwritten if it exists. Missing parent folders are created first. An
	 * IOException is passed on as error F01, and both files are closed in any case.
	 */
	public static void copiarFichero(File fileOrigenRecibo, File fileDestinoRecibo)
			throws SVNException {
		Log.getLogger().log("Copiar fichero " + fileOrigenRecibo.getAbsolutePath() + " => "
				+ fileDestinoRecibo.getAbsolutePath());
		fileDestinoRecibo.getParentFile().mkdirs();
		try (FileInputStream fileInputStream = new FileInputStream(fileOrigenRecibo);
				FileOutputStream fileOutputStream = new FileOutputStream(fileDestinoRecibo)) {
			byte[] buf = new byte[32 * 1024]; // 32k buffer
			int len;
			while ((len = fileInputStream.read(buf)) > 0) {
				fileOutputStream.write(buf, 0, len);
			}
		}
		catch (IOException exception) {
			SVNError.crearError(SVNError.ERROR_COPIANDO_FICHERO, exception);
		}
	}

}
