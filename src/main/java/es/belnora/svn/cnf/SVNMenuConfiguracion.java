/*
 * Holds one menu item read from configuration data: its label, command, parameter strings, nested
 * submenus and an optional comma-separated list of the element kinds it is shown for.
 */
package es.belnora.svn.cnf;

import es.belnora.svn.modelo.SVNEntrada;

import java.util.ArrayList;

/**
 * Estructura para la configuracion del menu definida en datos
 */
public class SVNMenuConfiguracion {
	private String nombre;
	private String comando;
	private ArrayList<String> parametros=new ArrayList<String>();
	private ArrayList<SVNMenuConfiguracion> subMenus=new ArrayList<SVNMenuConfiguracion>();
	private String menuPara;
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public String getComando() {
		return comando;
	}
	public void setComando(String comando) {
		this.comando = comando;
	}
	public ArrayList<String> getParametros() {
		return parametros;
	}
	public void setParametros(ArrayList<String> parametros) {
		this.parametros = parametros;
	}
	public ArrayList<SVNMenuConfiguracion> getSubMenus() {
		return subMenus;
	}
	public void setSubMenus(ArrayList<SVNMenuConfiguracion> subMenus) {
		this.subMenus = subMenus;
	}
	
	/**
	 * Returns false for a null or empty list, since setSubMenus may store null.
	 */
	public boolean tieneSubMenus(){
		return subMenus==null || subMenus.size()==0 ? false : true;
	}
	
	public void setMenuPara(String menuPara){
		this.menuPara=menuPara;
	}
	
	public String getMenuPara(){
		return menuPara;
	}

	/**
	 * With no list set, the item applies to any object; otherwise only the token ENTRADA counts,
	 * and only for an SVNEntrada. For example, "LOG,ENTRADA" gives true for an entry and false for
	 * anything else. Tokens are not trimmed, so " ENTRADA" never matches.
	 */
	public boolean isMenuPara(Object objeto) {
		String menuPara=getMenuPara();
		if(menuPara==null)return true;
		String menusPara[] = menuPara.split(",");
		int total=menusPara.length;
		for(int i=0;i<total;i++){
			if("ENTRADA".equals(menusPara[i]) && objeto instanceof SVNEntrada)return true;
		}
		return false;
	}
	
}
