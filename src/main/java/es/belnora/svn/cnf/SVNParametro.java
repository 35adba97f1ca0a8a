package es.belnora.svn.cnf;

/**
 * Parametro de configuracion: un nombre y su valor.
 */
public class SVNParametro {
	private String nombre;
	private Object valor;

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombreRecibo) {
		this.nombre = nombreRecibo;
	}

	public Object getValor() {
		return valor;
	}

	public void setValor(Object valorRecibo) {
		this.valor = valorRecibo;
	}
}
