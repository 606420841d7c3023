/*
 * Gson target for a prescribed-item sync reply, holding a NewItems block and an Amendments block
 * that each carry a PrescribedItems list. Both block types inherit that list from one private base
 * and differ only in the JSON key that fills them.
 */
package com.dorrevik.pcs.manager.sync;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.dictionary.PrescribedItem;

import java.util.List;

public class PrescribedItemSync {
    @SerializedName("NewItems")
    private PrescribedNewItems newItems;

    @SerializedName("Amendments")
    private PrescribedAmendments amendments;

    public PrescribedNewItems getNewItems() {
        return newItems;
    }

    public PrescribedAmendments getAmendments() {
        return amendments;
    }

    public class PrescribedAmendments extends PrescribedItemsBase {

    }

    public class PrescribedNewItems extends PrescribedItemsBase {

    }

    private class PrescribedItemsBase {
        @SerializedName("PrescribedItems")
        protected List<PrescribedItem> prescribedItems;

        public List<PrescribedItem> getPrescribedItems() {
            return prescribedItems;
        }
    }
}
