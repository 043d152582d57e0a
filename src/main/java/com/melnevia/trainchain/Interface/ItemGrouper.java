/*
 * Lets list items report their button-menu mode, id and item type.
 */
package com.melnevia.trainchain.Interface;

public interface ItemGrouper {

    int ShowButtonMenu();
    String getId();
    int getItemType();
}
