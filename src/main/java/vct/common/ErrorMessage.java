/*
 * Error text goes to the superclass constructor unchanged; only the type differs.
 */
package vct.common;

public class ErrorMessage extends SystemMessage {

  public ErrorMessage(String msg)
  {
    super(msg);
  }
  
}
