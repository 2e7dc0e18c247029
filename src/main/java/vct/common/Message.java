/*
 * Common type for all messages exchanged, each exposing one serializable content value.
 */
package vct.common;

import java.io.Serializable;

public interface Message extends Serializable {

  public Serializable getContent();
  
}
