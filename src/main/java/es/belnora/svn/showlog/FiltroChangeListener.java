/*
 * Callback that receives each new revision filter built by the filter bar.
 */
package es.belnora.svn.showlog;

public interface FiltroChangeListener {
  void filtroChange(FiltroRevisiones filtro);
}
