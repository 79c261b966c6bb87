/*
 * Supplies a list of Component objects with any type argument.
 */
package com.renlalio.avorl;

import java.util.List;

public interface ComponentProvider {
  List<Component<?>> getComponents();
}
