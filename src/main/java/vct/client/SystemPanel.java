package vct.client;

import java.awt.event.ActionEvent;

import javax.swing.JTextField;

import vct.common.SystemCommand;
import vct.common.SystemMessage;

/**
 * A MessagePanel that displays messages from the system (i.e. SystemMessage
 * objects) and sends text as commands (i.e. SystemCommand objects).
 *
 */

public class SystemPanel extends MessagePanel {

    private Connection connection;

    public SystemPanel(Connection connection) {
	super("System Console:");
	
	this.connection = connection;
    }

    /**
     * Each system message is shown on its own line.
     */
    public void handleMessage(SystemMessage sm) {
	appendMessage(sm.getContent() + "\n");
    }
  
    public void actionPerformed(ActionEvent e) {
	// Only SEND_MESSAGE events count, and their source is expected to be the input JTextField.
	if (e.getActionCommand().equals(SEND_MESSAGE)) {
	    // user has entered text. So we send it.
	    JTextField tf = (JTextField) e.getSource();

	    connection.sendMessage(new SystemCommand(tf.getText()));

	    tf.setText(null);
	}
    }
}
