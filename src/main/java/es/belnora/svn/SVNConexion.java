package es.belnora.svn;

import es.belnora.svn.cnf.SVNControlador;
import es.belnora.svn.cnf.SVNError;
import es.belnora.svn.modelo.SVNException;

import java.io.File;

import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.ISVNAuthenticationManager;
import org.tmatesoft.svn.core.internal.io.dav.DAVRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.svn.SVNRepositoryFactoryImpl;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNWCUtil;

/**
 * Opens an SVNKit repository from a URL or from a local working-copy root, checks that it points
 * at a directory, and wraps it in an SVNRepositorio.
 */
public class SVNConexion {

  public SVNRepositorio conectar(
                                 SVNControlador controlador,
                                 String url,
                                 String usuario,
                                 String password) throws SVNException {
    // The http(s), svn and file protocol factories must be registered before
    // SVNRepositoryFactory.create, or that scheme cannot be opened.
    setupLibrary();
    /*
     * Create an instance of SVNRepository class. This class is the
     * main entry point for all \"low-level\" Subversion operations supported by Subversion 
     * protocol. These operations include browsing, updating and committing 
     * working copies, branching and merging, obtaining repository 
     * long history information, etc.
     */
    SVNRepository repository = null;
    try {
      repository = SVNRepositoryFactory.create(
                                               SVNURL.parseURIEncoded(url));
    } catch (org.tmatesoft.svn.core.SVNException svne) {
      // Parse and create failures become C01 with the url and user as message arguments. The
      // password is not passed.
      throw new SVNException(
                             SVNError.crearError(
                                                 SVNError.ERROR_CONEXION,
                                                 svne,
                                                 new String[] { url, usuario }));
    }

    /*
    * Create an authentication manager using username / password pair for accessing the
    * repository. 
    */
    ISVNAuthenticationManager authManager = SVNWCUtil.createDefaultAuthenticationManager(usuario, password);

    /*
     * Set the authentication manager to the repository
    */
    repository.setAuthenticationManager(authManager);

    long latestRevision;
    try {
      /*
       * Getting repository root location.
       */
      SVNNodeKind nodeKind = repository.checkPath("", SVNRepositorio.HEAD);

      // NONE means nothing exists at the location (C02) and FILE means it is a file rather than a
      // directory (C03). These are the project's own SVNException, so the catch below does not
      // wrap them again and they propagate unchanged.
      if (nodeKind == SVNNodeKind.NONE) {
        repository.closeSession();
        throw new SVNException(SVNError.crearError(SVNError.ERROR_NO_SVN_ENTRADA, null, new String[] { url }));
      } else if (nodeKind == SVNNodeKind.FILE) {
        repository.closeSession();
        throw new SVNException(SVNError.crearError(SVNError.ERROR_NECESARIO_DIRECTORIO, null, new String[] { url }));
      }

      // The true argument forces a server request, so a failure here is also reported as C04.
      controlador.getLogger().log("Repository Root: " + repository.getRepositoryRoot(true));
      controlador.getLogger().log("Repository UUID: " + repository.getRepositoryUUID(true));
      controlador.getLogger().log("");

      // This value is what gets logged if reading the latest revision fails below. That failure is
      // only printed to stderr, and the connection is still returned.
      latestRevision = -1;
    } catch (org.tmatesoft.svn.core.SVNException svne) {
      // Only the URL overload prints the stack trace here. The File overload only wraps the error.
      svne.printStackTrace();
      repository.closeSession();
      throw new SVNException(SVNError.crearError(SVNError.ERROR_LISTANDO_ENTRADA, svne, new String[] { url }));
    }

    /*
     * Getting repository latest revision number.
     */
    try {
      latestRevision = repository.getLatestRevision();
    } catch (org.tmatesoft.svn.core.SVNException svne) {
      System.err.println("Error obteniendo la ultima revision del repositorio: " + svne.getMessage());
    }

    controlador.getLogger().log("");
    controlador.getLogger().log("---------------------------------------------");
    controlador.getLogger().log("Repository latest revision: " + latestRevision);
    return new SVNRepositorio(
                              controlador,
                              repository);
  }

  public SVNRepositorio conectar(
                                 SVNControlador controlador,
                                 File fd,
                                 String usuario,
                                 String password) throws SVNException {
    setupLibrary();
    /*
     * Create an instance of SVNRepository class. This class is the
     * main entry point for all \"low-level\" Subversion operations supported by Subversion 
     * protocol. These operations include browsing, updating and committing 
     * working copies, branching and merging, obtaining repository 
     * long history information, etc.
     */
    SVNRepository repository = null;
    try {
      // These lines only log the lookup results. The lookup is repeated below.
      controlador.getLogger().log("isVersionedDirectory " +  SVNWCUtil.isVersionedDirectory(fd));
      controlador.getLogger().log("getWorkingCopyRoot(true) " + SVNWCUtil.getWorkingCopyRoot(fd,
                                                                                             true));
      controlador.getLogger().log("getWorkingCopyRoot(false) " + SVNWCUtil.getWorkingCopyRoot(fd,
                                                                                              false));
      
      SVNURL root = SVNURL.fromFile(SVNWCUtil.getWorkingCopyRoot(fd,
                                                                 false));
        repository = SVNRepositoryFactory.create(root);
    } catch (org.tmatesoft.svn.core.SVNException svne) {
      // Errors in this overload carry the File as their only message argument.
      throw new SVNException(SVNError.crearError(
                                                 SVNError.ERROR_CONEXION,
                                                 svne,
                                                 new Object[] { fd }));
    }

    /*
    * Create an authentication manager using username / password pair for accessing the
    * repository. 
    */
    ISVNAuthenticationManager authManager = SVNWCUtil.createDefaultAuthenticationManager(usuario, password);

    /*
     * Set the authentication manager to the repository
    */
    repository.setAuthenticationManager(authManager);

    long latestRevision;
    try {
      /*
       * Getting repository root location.
       */
      SVNNodeKind nodeKind = repository.checkPath("", SVNRepositorio.HEAD);

      if (nodeKind == SVNNodeKind.NONE) {
        repository.closeSession();
        throw new SVNException(SVNError.crearError(SVNError.ERROR_NO_SVN_ENTRADA, null, new Object[] { fd }));
      } else if (nodeKind == SVNNodeKind.FILE) {
        repository.closeSession();
        throw new SVNException(SVNError.crearError(SVNError.ERROR_NECESARIO_DIRECTORIO, null, new Object[] { fd }));
      }

      controlador.getLogger().log("Repository Root: " + repository.getRepositoryRoot(true));
      controlador.getLogger().log("Repository UUID: " + repository.getRepositoryUUID(true));
      controlador.getLogger().log("");

      latestRevision = -1;
    } catch (org.tmatesoft.svn.core.SVNException svne) {
      repository.closeSession();
      throw new SVNException(SVNError.crearError(SVNError.ERROR_LISTANDO_ENTRADA, svne, new Object[] { fd }));
    }

    /*
     * Getting repository latest revision number.
     */
    try {
      latestRevision = repository.getLatestRevision();
    } catch (org.tmatesoft.svn.core.SVNException svne) {
      System.err.println("Error obteniendo la ultima revision del repositorio: " + svne.getMessage());
    }

    controlador.getLogger().log("");
    controlador.getLogger().log("---------------------------------------------");
    controlador.getLogger().log("Repository latest revision: " + latestRevision);
    return new SVNRepositorio(
                              controlador,
                              repository);
  }


  /*
   * Initializes the library to work with a repository via 
   * different protocols.
   */
  public static void setupLibrary() {

    /*
     * For using over http:// and https://
     */
    DAVRepositoryFactory.setup();
    /*
     * For using over svn:// and svn+xxx://
     */
    SVNRepositoryFactoryImpl.setup();

    /*
     * For using over file:///
     */
    FSRepositoryFactory.setup();
  }
}
