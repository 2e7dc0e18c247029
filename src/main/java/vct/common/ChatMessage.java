/*
 * Wraps a chat text as a Message whose content is that text.
 */
package vct.common;

import java.io.Serializable;

public class ChatMessage implements Message {

  //------------------------------------------------------------------  
  // members
  
  String message;

  //------------------------------------------------------------------  
  // methods
  
  public ChatMessage(String message)
  {
    this.message = message;
  }
  
  public void setPrefix(String prefix)
  {
    // Each call prepends again, so repeated calls stack prefixes in front of the text.
    message = prefix + message;
  }
  
  // Message interface
  public Serializable getContent()
  {
    return message;
  }

}
