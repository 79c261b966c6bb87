package com.renlalio.avorl;

/**
 * Immutable pair of flags fixed at construction.
 */
public class SelectionState {
  private boolean selected;
  private boolean enabled;

  public boolean isAllChecked()
  {
    return this.selected;
  }

  public boolean isPartChecked()
  {
    return this.enabled;
  }

  public SelectionState(boolean selected, boolean enabled)
  {
    this.selected = selected;
    this.enabled = enabled;
  }
}
