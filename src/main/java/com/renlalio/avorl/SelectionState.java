/*
 * Immutable pair of flags that AppListAdapter2 posts: all items checked, or some but not all
 * checked. Both false means none are checked or the list is empty.
 */
package com.renlalio.avorl;

public class SelectionState {
  private boolean allChecked;
  private boolean partChecked;

  public boolean isAllChecked()
  {
    return this.allChecked;
  }

  public boolean isPartChecked()
  {
    return this.partChecked;
  }

  public SelectionState(boolean allChecked, boolean partChecked)
  {
    this.allChecked = allChecked;
    this.partChecked = partChecked;
  }
}
