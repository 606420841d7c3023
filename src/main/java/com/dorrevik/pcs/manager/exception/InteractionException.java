/*
 * Checked exception holding a list of DrugClinical warnings, which getMessages turns into their
 * message strings in list order.
 */
package com.dorrevik.pcs.manager.exception;

import com.dorrevik.pcs.model.lookup.DrugClinical;

import java.util.ArrayList;
import java.util.List;

public class InteractionException extends Exception {

    private List<DrugClinical> clinicalWarnings;

    public InteractionException(List<DrugClinical> clinicalWarnings) {
        // The caller's list is kept as is, not copied.
        this.clinicalWarnings = clinicalWarnings;
    }

    /**
     * Returns an empty list when built with null, and a new list on every call.
     */
    public List<String> getMessages() {
        List<String> result = new ArrayList<>();
        if (clinicalWarnings != null) {
            for (DrugClinical clinicalWarning : clinicalWarnings) {
                result.add(clinicalWarning.getMessage());
            }
        }
        return result;
    }
}
