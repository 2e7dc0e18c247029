package vct.common;

import java.io.Serializable;

/**
 * A message carrying a system notice.
 */
public class SystemMessage implements Message {

  //------------------------------------------------------------------  
  // members

  private String msg;
  
  //------------------------------------------------------------------  
  // methods
  
  public SystemMessage(String msg)
  {
    Debug.println("SystemMessage: " + msg);
    this.msg = msg;
  }

  // Message interface
  public Serializable getContent()
  {
    return msg;
  }

}
