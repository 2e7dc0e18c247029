package vct.client;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * A simple message panel where messages are shown in a big TextArea 
 * and one can type messages into an edit field at the bottom.
 *
 */

public class MessagePanel extends JPanel implements ActionListener {

    private JTextArea messageArea;
    protected JTextField messageInputField;

    protected final static String SEND_MESSAGE = "SEND_MESSAGE";

    private int textEndPos = 0;

    /**
     * Create a MessagePanel with a specified font.
     */
    public MessagePanel(Font f) {

	// create a scrollable, non editable messagearea
	messageArea = new JTextArea();
	messageArea.setFont(f);
	messageArea.setEditable(false);
	messageArea.setLineWrap(true);
	messageArea.setWrapStyleWord(true);
	JScrollPane sp = new JScrollPane(messageArea);
	sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

	// create a messageinput field
	messageInputField = new JTextField();
	messageInputField.setFont(f);
	messageInputField.setActionCommand(SEND_MESSAGE);
	messageInputField.addActionListener(this);


	this.setLayout(new BorderLayout());
	this.add(sp, BorderLayout.CENTER);
	this.add(messageInputField, BorderLayout.SOUTH);
    }
    
    public MessagePanel() {
	this (new Font("Dialog", Font.PLAIN, 10));
    }

    public MessagePanel(String description) {
	this();
	
	this.add(new JLabel(description, SwingConstants.LEFT), 
		 BorderLayout.NORTH);
    }


    protected void appendMessage(String s) {
	messageArea.append(s);
	textEndPos += s.length();
	messageArea.setCaretPosition(textEndPos);
    }
    
    public void actionPerformed(ActionEvent e) {
	if (e.getActionCommand().equals(SEND_MESSAGE)) {
	    // user has entered text. So we show it.
	    JTextField tf = (JTextField) e.getSource();

	    messageArea.append(tf.getText() + "\n");
	    
	    tf.setText(null);
	}
    }
}
