/*
 * Carries a command string plus an optional array of serializable arguments as a Message.
 * getContent returns only the command, so receivers read the arguments back by position through
 * getArgument. The one- and two-argument constructors wrap their values into a fresh array of that
 * length.
 */
package vct.common;

import java.io.Serializable;

public class ActionMessage implements Message {

  //------------------------------------------------------------------  
  // members
  
  protected String command;
  protected Serializable[] args;
  
  //------------------------------------------------------------------  
  // methods

  public ActionMessage()
  {
    this.command = "";
    // With args left null, getArgument cannot be used on this instance because it reads
    // args.length.
    this.args = null;
  }
  
  public ActionMessage(String command, Serializable[] args)
  {
    Debug.println("ActionMessage: " + command);
    this.command = command;
    this.args = args;
  }
  
  public ActionMessage(String command, Serializable arg)
  {
    Debug.println("ActionMessage: " + command);
    this.command = command;
    this.args = new Serializable[1];
    this.args[0] = arg;
  }
  
  public ActionMessage(String command, Serializable arg1, Serializable arg2)
  {
    Debug.println("ActionMessage: " + command);
    this.command = command;
    this.args = new Serializable[2];
    this.args[0] = arg1;
    this.args[1] = arg2;
  }
  
  // Message interface
  public Serializable getContent()
  {
    return command;
  }
  
  public String getCommand()
  {
    return command;
  }
  
  public Serializable getArgument(int index)
  {
    // Only the upper bound is checked, so an index at or past the end yields null while a negative
    // index throws ArrayIndexOutOfBoundsException.
    if (index < args.length)
      return args[index];
    return null;
  }

}
