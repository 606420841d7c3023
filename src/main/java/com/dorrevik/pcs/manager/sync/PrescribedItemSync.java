package com.dorrevik.pcs.manager.sync;

import com.b.b.a.c_2;
import com.dorrevik.pcs.model.dictionary.PrescribedItem;

import java.util.List;

/**
 * Has NewItems and Amendments sections, each holding a list of prescribed items. Either section,
 * or its list, may be null.
 */
public class PrescribedItemSync {
    @c_2(a = "NewItems")
    private PrescribedNewItems newItems;

    @c_2(a = "Amendments")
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
        @c_2(a = "PrescribedItems")
        protected List<PrescribedItem> prescribedItems;

        public List<PrescribedItem> getPrescribedItems() {
            return prescribedItems;
        }
    }
}
