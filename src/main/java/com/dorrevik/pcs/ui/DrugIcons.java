/*
 * Picks the small and large drawable for a drug's formulation category. The static lookup turns
 * the category's numeric id into a constant, and callers then read getSmallIcon or getLargeIcon
 * from it.
 */
package com.dorrevik.pcs.ui;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.model.dictionary.DrugFormulation;

public enum DrugIcons {

    TABLET(R.drawable.drug_icon_small_tablet,R.drawable.drug_icon_large_tablet),
    CAPSULE(R.drawable.drug_icon_small_capsule,R.drawable.drug_icon_large_capsule),
    SYRUP(R.drawable.drug_icon_small_syrup,R.drawable.drug_icon_large_syrup),
    POWDER(R.drawable.drug_icon_small_powder,R.drawable.drug_icon_large_powder),
    DROPS(R.drawable.drug_icon_small_drops, R.drawable.drug_icon_large_drops),
    MOUTHWASH(R.drawable.drug_icon_small_mouthwash, R.drawable.drug_icon_large_mouthwash),
    INHALER(R.drawable.drug_icon_small_inhaler, R.drawable.drug_icon_large_inhaler),
    OINTMENT(R.drawable.drug_icon_small_ointment, R.drawable.drug_icon_large_ointment),
    SPRAY(R.drawable.drug_icon_small_spray, R.drawable.drug_icon_large_spray),
    INJECTION(R.drawable.drug_icon_small_injection, R.drawable.drug_icon_large_injection),
    CREAM(R.drawable.drug_icon_small_cream, R.drawable.drug_icon_large_cream),
    GEL(R.drawable.drug_icon_small_gel, R.drawable.drug_icon_large_gel),
    LOTION(R.drawable.drug_icon_small_lotion, R.drawable.drug_icon_large_lotion),
    OTHER(R.drawable.drug_icon_small_other, R.drawable.drug_icon_large_other);

    private int largeIcon;
    private int smallIcon;

    /**
     * The arguments come small icon first, then large, which is the reverse of the field
     * declarations.
     */
    DrugIcons(int smallIcon, int largeIcon) {
        this.smallIcon = smallIcon;
        this.largeIcon = largeIcon;
    }

    public int getLargeIcon() {
        return largeIcon;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    /**
     * The lookup keys on category.getId() and not on ordinal(), because the id order differs from
     * the constant order. For example, id 3 is POWDER and SYRUP is id 14. A null category throws
     * NullPointerException at getId().
     */
    public static DrugIcons getDrugTypeFromFormulationCategory(DrugFormulation.FormulationCategory category) {
        DrugIcons type;
        switch (category.getId()) {
            case 1:
                type = TABLET;
                break;
            case 2:
                type = CAPSULE;
                break;
            case 3:
                type = POWDER;
                break;
            case 4:
                type = DROPS;
                break;
            case 5:
                type = MOUTHWASH;
                break;
            case 6:
                type = INHALER;
                break;
            case 7:
                type = OINTMENT;
                break;
            case 8:
                type = SPRAY;
                break;
            case 9:
                type = INJECTION;
                break;
            case 10:
                type = CREAM;
                break;
            case 11:
                type = GEL;
                break;
            case 12:
                type = LOTION;
                break;
            // Id 13 maps to OTHER outright, the same result as the default branch.
            case 13:
                type = OTHER;
                break;
            case 14:
                type = SYRUP;
                break;
            // Any id outside 1 to 14, such as 0 or 15, falls back to the OTHER icon rather than
            // failing.
            default:
                type = OTHER;
        }
        return type;
    }
}
