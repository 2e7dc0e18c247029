package appletviewer;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

import vct.client.Client;

/**
 * STAND-IN for an applet host (appletviewer or a browser plug-in), which
 * Java 17 no longer has: it creates the applet, hands it a stub whose
 * parameters come from the command line, puts it in a window, calls init()
 * and start(), and shows the window. Nothing more.
 * <pre> AppletViewer &lt;applet class&gt; name=value ...</pre>
 */

public class AppletViewer implements AppletStub {

  private Map parameters = new HashMap();

  public static void main(String[] args) throws Exception {
    AppletViewer stub = new AppletViewer();
    for (int i = 1; i < args.length; i++) {
      int eq = args[i].indexOf('=');
      stub.parameters.put(args[i].substring(0, eq), args[i].substring(eq + 1));
    }
    Applet applet = (Applet)Class.forName(args[0]).getDeclaredConstructor().newInstance();
    applet.setStub(stub);
    JFrame frame = new JFrame("Applet Viewer: " + args[0]);
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.getContentPane().add(applet);
    frame.setSize(Client.DEFAULT_WIDTH, Client.DEFAULT_HEIGHT);
    applet.init();
    applet.start();
    frame.setVisible(true);
  }

  public String getParameter(String name) {
    return (String)parameters.get(name);
  }

  public boolean isActive() {
    return true;
  }

  public URL getDocumentBase() {
    return null;
  }

  public URL getCodeBase() {
    return null;
  }

  public AppletContext getAppletContext() {
    return null;
  }

  public void appletResize(int width, int height) {
  }
}
