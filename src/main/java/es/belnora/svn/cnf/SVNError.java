package es.belnora.svn.cnf;

import es.belnora.svn.modelo.SVNException;

/**
 * Error code, cause and detail values carried inside an SVNException.
 */
public class SVNError {
	 
	public static final String ERROR="E00";
	
	// Códigos de errores de datos.
	// Errores de obtener datos de conexión
	public final static String ERROR_CONEXION="C01";
	
	// Errores de extracción de datos de RepositorioEntrada
	public final static String ERROR_NO_SVN_ENTRADA="C02";
	public final static String ERROR_NECESARIO_DIRECTORIO="C03";
		
	public final static String ERROR_LISTANDO_ENTRADA="C04";
	
	public final static String ERROR_OBTENER_ENTORNO="E01";
	
	  public final static String ERROR_FICHERO_TEMPORAL="FT01";
	  
	  public final static String ERROR_COPIANDO_FICHERO="F01";
	  
		public final static String ERROR_OBTENER_LOG="R01";

		public final static String ERROR_OBTENER_FICHERO="R02";

	
	/**
	 * getError only builds the error. crearError always throws it wrapped in SVNException and
	 * never returns.
	 */
	public static SVNError getError(String codigoError,Throwable error,Object[] detalles){
		return new SVNError(codigoError, error,detalles);
	}
	
	public static SVNError getError(String codigoError,Throwable error){
		// With no detail values given, getDetalle returns null.
		return new SVNError(codigoError, error,null);
	}
	public static SVNError crearError(String codigoError,Throwable error,Object[] detalles) throws  SVNException{
		throw new SVNException(new SVNError(codigoError, error,detalles));		
	}
	
	public static SVNError crearError(String codigoError,Throwable error) throws  SVNException{
		throw new SVNException(new SVNError(codigoError, error,null));		
	}	

	private String codigo;
	private Throwable error;
	private Object[] detalle;
	
	/**
	 * Private, so instances come only from the static factories.
	 */
	private SVNError(String codigo,Throwable error,Object[] detalles){
		super();
		setCodigo(codigo);
		setError(error);
		setDetalle(detalles);
	}

	/**
	 * @return the codigo
	 */
	public String getCodigo() {
		return codigo;
	}

	/**
	 * @param codigo the codigo to set
	 */
	protected void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * @return the detalle
	 */
	public Object[] getDetalle() {
		return detalle;
	}

	/**
	 * @param detalle the detalle to set
	 */
	protected void setDetalle(Object[] detalle) {
		this.detalle = detalle;
	}

	/**
	 * @return the error
	 */
	public Throwable getError() {
		return error;
	}

	/**
	 * @param error the error to set
	 */
	protected void setError(Throwable error) {
		this.error = error;
	}
}
