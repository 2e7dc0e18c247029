/*
 * Shows chat text received from the connection and sends the user's typed text as a ChatMessage.
 */
package vct.client;

import java.awt.event.ActionEvent;

import javax.swing.JTextField;

import vct.common.ChatMessage;

/**
 * A ChatPanel displays chat messages
 */

public class ChatPanel extends MessagePanel {

  Connection connection;

  public ChatPanel(Connection c) {
    super("Chat Console:");
    connection = c;
  }

  public void handleMessage(ChatMessage chatMessage) {
    appendMessage(chatMessage.getContent() + "\n");
  }

  /**
   * Handles only SEND_MESSAGE. The event source must be the input JTextField, which is emptied
   * after sending.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getActionCommand().equals("SEND_MESSAGE")) {
      JTextField textField = (JTextField)e.getSource();
      connection.sendMessage(new ChatMessage(textField.getText()));
      textField.setText(null);
    }
  }



}
