package es.belnora.svn;

import es.belnora.svn.cnf.SVNControlador;
import es.belnora.svn.cnf.SVNError;
import es.belnora.svn.evento.SVNRepositorioListener;
import es.belnora.svn.log.Log;
import es.belnora.svn.modelo.SVNEntrada;
import es.belnora.svn.modelo.SVNException;
import es.belnora.svn.modelo.SVNFichero;
import es.belnora.svn.modelo.SVNLogEntrada;
import es.belnora.svn.util.UtilFichero;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.tmatesoft.svn.core.ISVNLogEntryHandler;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNDirEntry;
import org.tmatesoft.svn.core.SVNLogEntry;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNProperties;
import org.tmatesoft.svn.core.SVNProperty;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.io.SVNFileRevision;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.wc.SVNDiffClient;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * Thin wrapper over an SVNKit SVNRepository. Most calls turn library failures into this package's
 * SVNException, but getFicheroRevisionAnterior and getFichero let them through unchanged.
 */
public class SVNRepositorio {
	/**
	 * Passed as a revision, -1 asks the repository for the latest revision.
	 */
	public final static int HEAD = -1;
	public final static long INICIAL=0;
	private SVNControlador controlador;
	private SVNRepository repositorio;
	public SVNRepositorio(SVNControlador controladorRecibo,SVNRepository repositorioRecibo) {
		super();
		this.controlador=controladorRecibo;
		this.repositorio=repositorioRecibo;
	}

///////////////////////////////////////////////////////////////////////////////////////////////
// Inicio
///////////////////////////////////////////////////////////////////////////////////////////////	
	public String getRaiz(){
		// The true argument makes the library connect to fetch the root. On failure this returns
		// null, as getURLRaiz does.
		try{
			return this.repositorio.getRepositoryRoot(true).toString();
		}catch(Exception e){
			return null;
		}
	}
	
	/**
	 * Returns null when the root cannot be obtained.
	 */
	public SVNURL getURLRaiz(){
		try{
			return this.repositorio.getRepositoryRoot(true);
		}catch(Exception e){
			return null;
		}
	}	
	
	public String getPathAbsoluta(String pathRelativoRecibo) throws SVNException{
		try{
			return this.repositorio.getFullPath(pathRelativoRecibo);
		}catch(Exception exception){
			throw new SVNException(exception);
		}
	}
	
	public void listEntries(String path) throws SVNException{
		try{
			Collection entries = this.repositorio.getDir(path, HEAD, null, (Collection) null);
			Iterator iterator = entries.iterator();
			while (iterator.hasNext()) {
				SVNDirEntry entry = (SVNDirEntry) iterator.next();
				SVNNodeKind kind = entry.getKind();
				if (kind == SVNNodeKind.DIR) {
				}
			}
		}catch(Exception exception){
			throw new SVNException(exception);
		}
	}
		
	
///////////////////////////////////////////////////////////////////////////////////////////////
// Entrada
///////////////////////////////////////////////////////////////////////////////////////////////	
	public SVNEntrada getEntry(String path,long revision) throws SVNException{
		SVNEntrada entrada=null;
		try{
			entrada = new SVNEntrada(this.repositorio.info(path, revision));
			entrada.setPath(path);
		}catch (Exception exception){
			throw new SVNException(exception);
		}
		return entrada;
	}
	
	/**
	 * Lists the direct children of path at HEAD, sorted by name with case-sensitive String order.
	 * An empty directory gives an empty list.
	 */
	public ArrayList<SVNEntrada> getEntries(String path) throws SVNException  {
		try{
			Collection entries = this.repositorio.getDir(path, HEAD, null, (Collection) null);
			Iterator iterator = entries.iterator();
			ArrayList<SVNEntrada> resultado =new ArrayList();
			while (iterator.hasNext()) {
				SVNDirEntry entry = (SVNDirEntry) iterator.next();
				SVNNodeKind kind = entry.getKind();
				if (kind == SVNNodeKind.DIR) {
				}
				SVNEntrada entrada=new SVNEntrada(entry);
				// An empty path means the repository root, so no leading slash is added. For
				// example, "trunk" and "a.txt" give "trunk/a.txt".
				entrada.setPath( path.equals("")? entry.getName() : path+'/'+entry.getName());
				resultado.add(entrada);
			}
			Collections.sort(resultado, new Comparator<SVNEntrada>() {
				public int compare(SVNEntrada entrada1, SVNEntrada entrada2) {
					// A child with a null name would make the sort throw.
					return entrada1.getNombre().compareTo(entrada2.getNombre());
				}
			});
			return resultado;
		}catch(Exception exception){
			throw new SVNException(exception);	
		}
	}
		
///////////////////////////////////////////////////////////////////////////////////////////////
// Log 
///////////////////////////////////////////////////////////////////////////////////////////////
	public Collection<SVNLogEntry> log(SVNEntrada entrada,long revisionDesde ,long revisionHasta) throws SVNException{
		return log(entrada.getPath(), revisionDesde, revisionHasta);
	}
		
	public Collection<SVNLogEntry> log(String pathRecibo,long revisionDesde ,long revisionHasta) throws SVNException{
		Collection<SVNLogEntry> logEntries = null;
		try{
			// revisionHasta goes in as the start revision and revisionDesde as the end, so the
			// walk runs from Hasta to Desde. The last two flags ask for changed paths and stop at
			// copies.
			logEntries =this.repositorio.log(new String[]{pathRecibo}, null,
					revisionHasta,revisionDesde, true, true);
		}catch(Exception svne){
			// crearError always throws, so a failed call never reaches the return with a null
			// collection.
			SVNError.crearError(SVNError.ERROR_OBTENER_LOG, svne, new Object[]{pathRecibo, new Long(revisionDesde)});
		}
		return logEntries;
	}
	
	public void log(String pathRecibo,long revisionDesde ,long revisionHasta,ISVNLogEntryHandler manejadorEntryRecibo) throws SVNException{
		try{
			this.repositorio.log(new String[]{pathRecibo}, revisionHasta,
					revisionDesde, true, true,manejadorEntryRecibo);
		}catch(Exception svne){
			SVNError.crearError(SVNError.ERROR_OBTENER_LOG, svne, new Object[]{pathRecibo, new Long(revisionDesde)});
		}
	}

	/**
	 * Obtiene el log de una ruta en una revision dada
	 * @param entrada ruta remota
	 * @param revisionDesde log remoto a partir de esta revision
	 * @return la primera entrada de log, o null si no hay ninguna
	 * @throws SVNException
	 */
	public SVNLogEntry log(String entrada,long revisionDesde) throws SVNException{
		Collection<SVNLogEntry> logEntries =null;
		try{
			// Start and end are the same revision, so only that revision's entry can come back.
			logEntries=this.repositorio.log(new String[]{entrada}, null, revisionDesde,revisionDesde, true, true);
		}catch(Exception svne){
			SVNError.crearError(SVNError.ERROR_OBTENER_LOG,svne,new Object[]{entrada,new Long(revisionDesde)});
		}
		Iterator<SVNLogEntry> iterator = logEntries.iterator();
		if (iterator.hasNext()) {
			return iterator.next();
		}
		return null;
	}
	
	/**
	 * Obtiene el log en la <code>SVNLogEntrada</code> de una entrada, en la ultima revision
	 * anterior a la revision dada en <code>desdeRevisionRecibo</code>. 
	 * Devuelve null si no se encuentra ese log.
	 * @param entrada ruta remota
	 * @param desdeRevisionRecibo revision a partir de la que se busca hacia atras
	 */
	public SVNLogEntrada logAnterior(String entrada,long desdeRevisionRecibo) throws SVNException {
		final ArrayList<SVNLogEntry> logEntries =new ArrayList();
		try{
			// Searches backward from the revision before the given one, stopping after one entry.
			// For example, 10 searches 9 down to 0 and keeps the latest change in that range.
			this.repositorio.log(new String[]{entrada}, desdeRevisionRecibo-1, 0,true, true,1,new ISVNLogEntryHandler(){
				public void handleLogEntry(SVNLogEntry logEntry)  throws org.tmatesoft.svn.core.SVNException{
					logEntries.add(logEntry);
				}
			});
		}catch(Exception svne){
			SVNError.crearError(SVNError.ERROR_OBTENER_LOG,svne,new Object[]{entrada,new Long(desdeRevisionRecibo)});
		}
		if(logEntries.size()==1){
			// The entry details are read at desdeRevisionRecibo, not at the revision where the
			// change was found.
			return new SVNLogEntrada(getEntry(entrada, desdeRevisionRecibo),entrada,logEntries.get(0));
		}else{
			return null;
		}
	}
	
///////////////////////////////////////////////////////////////////////////////////////////////
// Versiones de fichero
///////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Obtiene de repositorio la version que tenia el fichero de la entrada 
	 * antes de su revision actual.
	 * @param entradaRecibo
	 */
	public SVNFichero getFicheroRevisionAnterior(SVNEntrada entradaRecibo) throws Exception{
		return getFicheroRevisionAnterior(entradaRecibo.getPath(),entradaRecibo.getRevision());
	}
	
	/**
	 * Obtiene la version de un fichero anterior a la revision revisionRecibo.
	 * Localiza la revision en la que fue modificado, y obtiene la version dejada en esa revision.
	 * @param pathRecibo
	 * @param revisionRecibo
	 * @throws Exception
	 */
	public SVNFichero getFicheroRevisionAnterior(String pathRecibo, long revisionRecibo) throws Exception{
		Log.getLogger().log("FicheroRevisionAnterior(pathRecibo::" + pathRecibo +",revisionRecibo::" + revisionRecibo +")");
		// Errors from here on are not wrapped and reach the caller as they are thrown.
		SVNEntrada entrada = getEntry(pathRecibo, revisionRecibo);
		// Obtiene el primer log del path desde la revision anterior.
		final ArrayList<SVNLogEntrada> listaEntradas=new ArrayList<SVNLogEntrada>();
		String[] targetPaths = new String[]{pathRecibo};
		repositorio.log(targetPaths,revisionRecibo-1, SVNRepositorio.HEAD, true, true,1,new ISVNLogEntryHandler() {
				public void handleLogEntry(SVNLogEntry logEntrada) throws org.tmatesoft.svn.core.SVNException {
					listaEntradas.add(new SVNLogEntrada(entrada,pathRecibo,logEntrada));
				}
			});
		// Obtiene revisiones del fichero:
		long revision = listaEntradas.get(0).getRevision();
		// Asks for file revisions between the revision before revisionRecibo and the revision
		// found above. Only the first one is used, and null is returned when none come back.
		Collection collection = this.repositorio.getFileRevisions(pathRecibo, null, revisionRecibo-1,  revision);
		Iterator iterator = collection.iterator();
		// Recorremos la colleccion, teóricamente sólo debe tener un revision.
		if (iterator.hasNext()) {
			SVNFileRevision fileRevision = (SVNFileRevision) iterator.next();
			return getFichero(fileRevision.getPath(), fileRevision.getRevision());
		}
		return null;
	}
	
	/**
	 * Diferencias (diff unificado) que hizo la revision de la entrada: de la revision anterior a
	 * la suya, en la URL de la entrada.
	 * @param entradaRecibo
	 * @return fichero temporal con las diferencias
	 */
	public File diferencias(final SVNEntrada entradaRecibo) throws Exception{
		File fd = UtilFichero.crearFicheroTemporal("svn", ".diff");
		FileOutputStream salida = new FileOutputStream(fd);
		try{
			SVNRevision revision = SVNRevision.create(entradaRecibo.getRevision());
			new SVNDiffClient(repositorio.getAuthenticationManager(), null).doDiff(SVNURL.parseURIEncoded(entradaRecibo.getRutaAbsoluta()),
					revision, SVNRevision.create(entradaRecibo.getRevision() - 1), revision, SVNDepth.INFINITY, true, salida);
		}finally{
			salida.close();
		}
		return fd;
	}
	
	
///////////////////////////////////////////////////////////////////////////////////////////////
// Fichero.
///////////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Obtiene el fichero de la ruta indicada, local al repositorio, para una revision dada del repositorio,
	 * copiandolo a un fichero temporal.
	 * @param rutaFichero ruta del fichero en el repositorio
	 * @param revision del repositorio
	 * @return instancia de <Code>SVNFichero</code> que referencia al fichero temporal
	 * @throws Exception
	 */
	public SVNFichero getFichero(String rutaFichero, long revision ) throws Exception{
		this.controlador.getLogger().log("=> " + repositorio.getRepositoryPath("") +" getFichero("+rutaFichero +",revision:" +revision+")");
		// SVNRepository.INVALID_REVISION has the same value as HEAD here. Revision 42 names the
		// temporary file with "_42_" and -1 names it with "_HEAD_".
		File fd = UtilFichero.crearFicheroTemporalParaRevision(rutaFichero, revision!=SVNRepository.INVALID_REVISION ?"_"+revision+"_" : "_HEAD_");
		SVNFichero fichero = new SVNFichero(fd.getAbsolutePath());
		FileOutputStream baos = new FileOutputStream(fd);
		SVNProperties hm = new SVNProperties();
		try{
			// Runs before getFile, and its result is not used.
			repositorio.checkPath(rutaFichero, revision);
			repositorio.getFile(rutaFichero, revision, hm, baos);
		}finally{
			baos.close();
		}
		// The file's properties were filled into hm by getFile. mimeType is null when the file has
		// no svn:mime-type property.
		String mimeType = hm.getStringValue(SVNProperty.MIME_TYPE);
		fichero.setMimeType(mimeType);
		fichero.setTipoTexto(SVNProperty.isTextMimeType(mimeType));
		Iterator iterator = hm.nameSet().iterator();
		while (iterator.hasNext()) {
			String propertyName = (String) iterator.next();
			String propertyValue = hm.getStringValue(propertyName);
			this.controlador.getLogger().log("Fichero propiedades: "+propertyName+"="+propertyValue);
		}
		return fichero;
	}	
	
///////////////////////////////////////////////////////////////////////////////////////////////
// Metodos Listener
///////////////////////////////////////////////////////////////////////////////////////////////	
	private ArrayList<SVNRepositorioListener> listeners = new ArrayList<SVNRepositorioListener>();
	public void addRepositorioListener(SVNRepositorioListener listenerRecibo){
		this.listeners.add(listenerRecibo);
	}
	
	public void removeRepositorioListener(SVNRepositorioListener listenerRecibo){
		this.listeners.remove(listenerRecibo);
	}
		
	protected void fireEventConectando(){
		// A listener that adds or removes listeners during this loop causes a
		// ConcurrentModificationException.
		for(SVNRepositorioListener listener:this.listeners){
			listener.conectando(this);
		}
	}

	protected void fireEventFinConexion(boolean logrado){
		for(SVNRepositorioListener listener:this.listeners){
			listener.finConectando(this, logrado);
		}
	}

}
