/*
 * Option menu entry passed to addOptionMenuItem: supplies a string id and a selection action.
 */
package org.briviro.util;

public interface OptionMenuItem{
    int getStringId();
    void onSelect();
}
