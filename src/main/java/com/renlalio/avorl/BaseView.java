package com.renlalio.avorl;

/**
 * Marks the view a presenter is attached to.
 */
public interface BaseView {
}
