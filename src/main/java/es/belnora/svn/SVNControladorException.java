/*
 * Checked exception built either around another exception or from an SVNError's getError() value.
 */
package es.belnora.svn;

import es.belnora.svn.cnf.SVNError;

public class SVNControladorException extends Exception {

  public SVNControladorException(Exception exception) {
    super(exception);
  }

  public SVNControladorException(SVNError error) {
    super(error.getError());
  }
}
