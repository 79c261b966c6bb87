/*
 * Package-private entry that hands a DOM Node, marked NonNull, to XmlBase and adds nothing.
 */
package com.renlalio.avorl;

import android.support.annotation.NonNull;

import org.w3c.dom.Node;

public class XmlNodeWrapper extends XmlBase {

    XmlNodeWrapper(@NonNull Node node) {
        super(node);
    }
}
