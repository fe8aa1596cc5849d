package com.zenrizo.android_qqcehualistview;

/**
 * Interface definition for a callback to be invoked to create a menu for each SwipeMenuListView's Item.
 */
public abstract interface SwipeMenuCreator {

    /**
     * create menu item for each ListView item
     */
    public abstract void create(SwipeMenu menu);
}
