package com.renlalio.avorl;

import android.support.annotation.NonNull;

import org.w3c.dom.Node;

/**
 * Base of the XML wrappers: holds the DOM node.
 */
public class XmlBase {

    /**
     * Set once by the constructor; subclasses read the DOM through this node.
     */
    protected final Node node;

    /**
     * The constructor is package-private, so only classes in this package can extend XmlBase.
     */
    XmlBase(@NonNull Node node) {
        this.node = node;
    }
}
