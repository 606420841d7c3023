/*
 * Gson model for the MAR download responses: the JSON's NewItems object maps to MarSyncItems,
 * whose MARAdmins, MARStock and MARDrugChanges arrays fill three lists. Gson leaves any absent key
 * null, so each getter, and getItems itself, can return null.
 */
package com.dorrevik.pcs.manager.sync;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.transactional.MarAdministration;
import com.dorrevik.pcs.model.transactional.MarDrugChange;
import com.dorrevik.pcs.model.transactional.MarStock;

import java.util.List;

public class MarSyncResult {


    public class MarSyncItems{

        @SerializedName(value="MARAdmins")
        private List<MarAdministration> marAdmins;
        @SerializedName(value= "MARStock")
        private List<MarStock> marStock;
        @SerializedName(value = "MARDrugChanges")
        private List<MarDrugChange> marDrugChanges;

        public  List<MarAdministration> getMarAdmins(){
            return this.marAdmins;
        }public  List<MarStock> getMarStock(){
            return this.marStock;
        }
        public  List<MarDrugChange> getMarDrugChanges(){
            return this.marDrugChanges;
        }

    }

    @SerializedName(value="NewItems")
    private MarSyncItems items;

    public MarSyncItems getItems(){
        return this.items;
    }
}
