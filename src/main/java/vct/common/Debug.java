/*
 * Prints debug output to standard output, filtered against the shared static debugLevel.
 */
package vct.common;

public abstract class Debug {

  public static int debugLevel = 0;

  public static void print(String msg)
  {
    // Untagged output appears only when debugLevel is positive.
    if (debugLevel > 0) System.out.print(msg);
  }

  public static void print(int level, String msg)
  {
    // A level-0 message always prints, because 0 <= debugLevel at the default.
    if (level <= debugLevel) System.out.print(msg);
  }
  
  public static void println(String msg)
  {
    if (debugLevel > 0) System.out.println(msg);
  }

  public static void println(int level, String msg)
  {
    if (level <= debugLevel) System.out.println(msg);
  }
  
}
