/*
 * Mutable holder for the parameters of one revision-log query. It carries the window bounds, the
 * range picked in the combos, the total and maximum counts, which fields the free text is matched
 * against, and the text itself. It has no logic beyond accessors and one derived flag. The filter
 * bar builds a new instance for each search and copies the search flags from the current one.
 */
package es.belnora.svn.showlog;

public class FiltroRevisiones {

  /**
   * Primera revision de entrada (inicio del intervalo)
   */
  private Long primeraRevision;

  /**
   * Ultima revision encontrada.
   */
  private Long ultimaRevision;

  /**
   * Revision mas baja de la entrada del combo.
   */
  private Long desdeRevision;

  /**
   * Revision mas alta de la entrada del combo.
   */
  private Long hastaRevision;

  /**
   * Numero total de revisiones disponibles
   */
  private Integer totalRevisiones;

  /**
   * Ultimas revisiones a recuperar.
   */
  private Integer ventanaRevisiones;

  /**
   * Maximo numero de revisiones a recuperar de golpe.
   */
  private Integer maximoRevisiones;

  /**
   * Whether the free text is matched against the author; toggled by the popup item labelled Autor.
   */
  private boolean searchAuthor;

  /**
   * Whether the text is matched against the type; toggled by the popup item labelled Tareas.
   */
  private boolean searchTipo;

  /**
   * Whether the text is matched against the commit message; toggled by the popup item labelled
   * Mensaje.
   */
  private boolean searchMensaje;

  /**
   * Free text copied from the filter field; it may be empty.
   */
  private String texto;

  public Long getPrimeraRevision() {
    return primeraRevision;
  }

  public void setPrimeraRevision(Long primeraRevisionRecibo) {
    this.primeraRevision = primeraRevisionRecibo;
  }

  public Long getUltimaRevision() {
    return ultimaRevision;
  }

  public void setUltimaRevision(Long ultimaRevisionRecibo) {
    this.ultimaRevision = ultimaRevisionRecibo;
  }

  public Long getDesdeRevision() {
    return desdeRevision;
  }

  public void setDesdeRevision(Long desdeRevision) {
    this.desdeRevision = desdeRevision;
  }

  public Long getHastaRevision() {
    return hastaRevision;
  }

  public void setHastaRevision(Long hastaRevision) {
    this.hastaRevision = hastaRevision;
  }

  public Integer getTotalRevisiones() {
    return this.totalRevisiones;
  }

  public void setTotalRevisiones(Integer totalRevisionesRecibo) {
    this.totalRevisiones = totalRevisionesRecibo;
  }

  public Integer getVentanaRevisiones() {
    return ventanaRevisiones;
  }

  public void setVentanaRevisiones(Integer ventanaRevisionesRecibo) {
    this.ventanaRevisiones = ventanaRevisionesRecibo;
  }

  public Integer getMaximoRevisiones() {
    return this.maximoRevisiones;
  }

  public void setMaximoRevisiones(Integer maximoRevisiones) {
    this.maximoRevisiones = maximoRevisiones;
  }

  public boolean isSearchAuthor() {
    return searchAuthor;
  }

  public void setSearchAuthor(boolean searchAuthor) {
    this.searchAuthor = searchAuthor;
  }

  public boolean isSearchTipo() {
    return searchTipo;
  }

  public void setSearchTipo(boolean searchTipo) {
    this.searchTipo = searchTipo;
  }

  public boolean isSearchMensaje() {
    return searchMensaje;
  }

  public void setSearchMensaje(boolean searchMensaje) {
    this.searchMensaje = searchMensaje;
  }

  /**
   * True when at least one of the three search flags is set, so only searchMensaje true gives true
   * and all three false gives false. The text itself is not checked, so an empty text with a flag
   * set still counts.
   */
  public boolean isBusquedaTextoLibre() {
    if (this.isSearchAuthor() == false && this.isSearchMensaje() == false && this.isSearchTipo() == false) {
      return false;
    }

    return true;
  }

  public String getTexto() {
    return texto;
  }

  public void setTexto(String texto) {
    this.texto = texto;
  }

}
