/*
 * Fills the injected fields of a MissingEntryDialog: the BaseDialogFragment members first through
 * the base injector, then the DictionaryManager from its provider on each injection.
 */
package com.dorrevik.pcs.main.missing;

import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.manager.DictionaryManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MissingEntryDialogMembersInjector implements MembersInjector {

    private final MembersInjector<BaseDialogFragment> baseInjector;
    private final Provider<DictionaryManager> medicationManagerProvider;

    @Override
    public void injectMembers(Object instance) {
        // Any instance that is not a MissingEntryDialog fails the cast with a ClassCastException.
        injectDialog((MissingEntryDialog) instance);
    }

    public MissingEntryDialogMembersInjector(MembersInjector<BaseDialogFragment> baseInjector,
                                             Provider<DictionaryManager> medicationManagerProvider) {
        // These asserts only run when assertions are enabled; otherwise a null argument is stored
        // as given.
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert medicationManagerProvider != null;
        this.medicationManagerProvider = medicationManagerProvider;
    }

    public void injectDialog(MissingEntryDialog dialog) {
        if (dialog == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Runs before the dialog's own field is set, so the base class is injected first.
        baseInjector.injectMembers(dialog);
        dialog.medicationManager = medicationManagerProvider.get();
    }

    public static MembersInjector<MissingEntryDialog> create(
            MembersInjector<BaseDialogFragment> baseInjector,
            Provider<DictionaryManager> medicationManagerProvider) {
        return new MissingEntryDialogMembersInjector(baseInjector, medicationManagerProvider);
    }
}
