/*
 * A labelled toolbar panel that runs an attached SVNCmd when clicked and stays disabled until that
 * command reports it has finished. A click calls actuar only while activado is true. actuar clears
 * the flag and disables the label, and fin, which the command invokes as its listener, re-enables
 * both.
 */
package es.belnora.svn.gui.menu;

import es.belnora.svn.gui.cmd.SVNCmd;
import es.belnora.svn.gui.cmd.SVNCmdListener;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXLabel;

public class SVNBarraItem extends JPanel implements SVNCmdListener
{

  public SVNBarraItem(String nombreRecibo)
  {
    super();
    nombre = nombreRecibo;
    initComponents();
  }

  /**
   * Stops the command from being run again while it is still in progress.
   */
  private boolean activado = true;
  private JXLabel label;
  private String nombre;
  private ImageIcon imageIconActivado;
  private ImageIcon imageIconDesactivado;
  private SVNCmd svnCmd;
  
  protected void actuar()
  {
    // With no command set, a click does nothing and the item stays enabled.
    if(svnCmd != null) {
      activado = false;
      label.setEnabled(false);
      svnCmd.actuar();
    }
  }
  
  public void fin()
  {
    activado = true;
    label.setEnabled(true);
  }
  
  public void setComando(SVNCmd comandoRecibo)
  {
    svnCmd = comandoRecibo;
    svnCmd.addCmdListener(this);
  }
  
  private void initComponents()
  {
    label = new JXLabel(nombre, imageIconActivado, SwingConstants.CENTER);
    label.setDisabledIcon(imageIconDesactivado);
    label.addMouseListener(new MouseAdapter() {

      public void mouseClicked(MouseEvent e)
      {
        if (activado)
          actuar();        
      }
    });
    setLayout(new BorderLayout());
    add(label, BorderLayout.CENTER);
  }
  
  
}
