// Stand-in for BRVAH (com.chad.library.adapter.base.entity): an item that names its view type.
package com.chad.library.adapter.base.entity;

/**
 * Item of a BaseMultiItemQuickAdapter.
 */
public interface MultiItemEntity {

    int getItemType();
}
