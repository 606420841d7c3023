/*
 * A Dagger members injector for QuantityDialog. create builds it from a base-class injector and
 * providers for MedicationManager and Bus. injectMembers rejects null, lets the base injector fill
 * the BaseDialogFragment members first, then assigns the dialog's manager and bus fields. Each
 * call asks the providers again, so whether instances are shared depends on how the providers are
 * scoped.
 */
package com.dorrevik.pcs.main.resident.profile.meds;

import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.manager.MedicationManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class QuantityDialogMembersInjector implements MembersInjector<QuantityDialog> {

    private final MembersInjector<BaseDialogFragment> baseInjector;
    private final Provider<MedicationManager> managerProvider;
    private final Provider<Bus> busProvider;

    public QuantityDialogMembersInjector(MembersInjector<BaseDialogFragment> baseInjector, Provider<MedicationManager> managerProvider, Provider<Bus> busProvider) {
        // These asserts are only checked when the runtime has assertions enabled.
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert managerProvider != null;
        this.managerProvider = managerProvider;
        assert busProvider != null;
        this.busProvider = busProvider;
    }

    @Override
    public void injectMembers(QuantityDialog instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass members are filled before this class's own fields.
        this.baseInjector.injectMembers(instance);
        // The fields are package-private, which lets this class in the same package assign them
        // directly.
        instance.manager = this.managerProvider.get();
        instance.bus = this.busProvider.get();
    }

    public static MembersInjector<QuantityDialog> create(MembersInjector<BaseDialogFragment> baseInjector, Provider<MedicationManager> managerProvider, Provider<Bus> busProvider) {
        return new QuantityDialogMembersInjector(baseInjector, managerProvider, busProvider);
    }

}
