/*
 * Middle level of a link group: sub-class id, parent class name and its NavigateItem links.
 */
package unnamed;

import com.jalvaza.web.model.response.DefaultUrlNavigate;

import java.util.List;

public final class NavigateSubClass extends DefaultUrlNavigate {
  public String parentName = "";

  public String subClassId = "";

  public List  links = null;

}
