/*
 * Marker interface with no members; SVNWindowsListener registers and unregisters its instances.
 */
package es.belnora.svn.gui;

public interface SVNWindow {
}
