/*
 * Top-level link group parsed from "homeLinksData": a name plus its NavigateSubClass entries.
 */
package unnamed;

import java.util.List;

public final class NavigateClass {
  public String classId;

  public String className;

  public List subClasses;
}
