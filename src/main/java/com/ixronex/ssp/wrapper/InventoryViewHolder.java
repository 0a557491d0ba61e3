/*
 * Wraps an ItemInventoryViewBinding so the views of one inventory row travel as one holder object.
 */
package com.ixronex.ssp.wrapper;

import com.ixronex.ssp.activities.databinding.ItemInventoryViewBinding;

public class InventoryViewHolder {
    public ItemInventoryViewBinding binding;

    public InventoryViewHolder(ItemInventoryViewBinding binding) {
        this.binding = binding;
    }
}
