/*
 * One navigation link with display extras added to DefaultUrlNavigate; its int fields stay -1
 * until a parser or caller sets them.
 */
package unnamed;

import com.jalvaza.web.model.response.DefaultUrlNavigate;

public final class NavigateItem extends DefaultUrlNavigate {
  public int sortIndex = -1;

  public int displayType = -1;

  public String subClassId = "";

  public boolean isHome = false;

  public boolean isSelected = false;

  public int rank = -1;
}
