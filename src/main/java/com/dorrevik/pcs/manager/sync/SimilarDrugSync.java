/*
 * Gson target for a similar-drug sync reply, with NewItems and Amendments blocks that each have a
 * SimilarDrugs list inherited from a private base class. Any block or list absent from the JSON
 * stays null, and the getters return it unchanged.
 */
package com.dorrevik.pcs.manager.sync;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.dictionary.SimilarDrugs;

import java.util.List;

public class SimilarDrugSync {
    @SerializedName("NewItems")
    private SimilarDrugsNewItems newItems;

    @SerializedName("Amendments")
    private SimilarDrugsAmendments amendments;

    public SimilarDrugsNewItems getNewItems() {
        return newItems;
    }

    public SimilarDrugsAmendments getAmendments() {
        return amendments;
    }

    public class SimilarDrugsAmendments extends SimilarDrugsBase {

    }

    public class SimilarDrugsNewItems extends SimilarDrugsBase {

    }

    private class SimilarDrugsBase {
        @SerializedName("SimilarDrugs")
        protected List<SimilarDrugs> similarDrugs;

        public List<SimilarDrugs> getSimilarDrugs() {
            return similarDrugs;
        }
    }
}
