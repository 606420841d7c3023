/*
 * Full-screen summary shown before confirming a medication pot for one resident. It shows the
 * resident's photo, name, nickname and room, then totals of the pot administrations held by
 * MedicationManager. Tablets and capsules are summed by dose, liquids and other forms are counted
 * per administration, and entries with a not-given reason are counted apart. Due-now medications
 * with no pot administration are counted as missing. countDueNow also collects those missing
 * medications into dueNowList, which confirm hands to MainActivity, so bindSummary (run from
 * onCreateView) must have filled it first.
 */
package com.dorrevik.pcs.main.resident.profile.meds;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.main.resident.photo.ResidentPhotoCache;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.administration.Administration;
import com.dorrevik.pcs.manager.dueNow.DueNowStatus;
import com.dorrevik.pcs.manager.medication.PatientMedication;
import com.dorrevik.pcs.model.dictionary.DrugFormulation;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.util.FontUtils;
import com.dorrevik.pcs.util.PatientUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class ConfirmPotDialog extends BaseDialogFragment {
	@Inject
	MedicationManager medManager;

	@Inject
	PatientManager residentManager;

	private String residentId;
    private Patient resident;
	private int numMedItems;
	private int dueNowCount;
	private List<PatientMedication> dueNowList;

	/**
	 * numPotMeds is stored under the numMedItems key.
	 */
	public static ConfirmPotDialog newInstance( String residentId, int numPotMeds )
	{
		ConfirmPotDialog f = new ConfirmPotDialog();

		Bundle args = new Bundle();
		args.putString( "residentId", residentId );
		args.putInt( "numMedItems", numPotMeds );
		f.setArguments( args );

		return f;
	}

	@Override
	public void onStart()
	{
		super.onStart();

		Dialog dialog = getDialog();
		if( dialog != null )
		{
			dialog.getWindow().setLayout( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
		}
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		// Injection comes first because the resident lookup below uses residentManager.
		PCSApplication.getComponent(getActivity()).inject( this );
		super.onCreate( savedInstanceState );

		setCancelable( true );
		setFullScreen( true );

		if( getArguments() != null )
		{
			this.residentId = getArguments().getString( "residentId" );
			this.numMedItems = getArguments().getInt( "numMedItems" );
			// With no arguments, residentId and resident stay null and bindResident leaves the
			// header views as inflated.
			this.resident = residentManager.getPatientByGuid(residentId);
		}
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View rootView = inflater.inflate( R.layout.confirm_pot, container, false );

		FontUtils.applyFonts( getActivity(), rootView );

		setShowTitle(false);
		getDialog().requestWindowFeature(1);


		setupButtons( rootView );
		bindResident( rootView );
		// bindSummary fills dueNowList, which the confirm button later reads.
		bindSummary( rootView );

		return rootView;
	}

	private void setupButtons( View rootView )
	{
		Button cancelButton = (Button) rootView.findViewById( R.id.cancel_button );
		Button confirmButton = (Button) rootView.findViewById( R.id.confirm_button );

		cancelButton.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				ConfirmPotDialog.this.dismiss();
			}
		} );
		confirmButton.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				ConfirmPotDialog.this.confirm();
			}
		} );
	}

	private void bindResident( View view )
	{
		// A null resident, for example one not found for the id, skips the whole header.
		if( resident != null )
		{
            ImageView imageView = (ImageView) view.findViewById( R.id.residentImageView );

            ResidentPhotoCache.showPhotoOrDefault( getActivity(), resident , imageView, false );

            int resources = R.color.black;
			int textColor = getResources().getColor( resources );

            TextView fullName = (TextView)view.findViewById( R.id.residentFullName );
            TextView nickname = (TextView)view.findViewById( R.id.residentNickname );
            TextView roomNumberView = (TextView)view.findViewById( R.id.residentRoom );

			fullName.setTextColor( textColor );
			nickname.setTextColor( textColor );
			roomNumberView.setTextColor( textColor );

            fullName.setText( PatientUtils.getFullName( resident ));
			nickname.setText( PatientUtils.getNicknameText( getActivity(), resident ));
            roomNumberView.setText( PatientUtils.getRoomText( getActivity(), resident ));
		}
	}

	private void bindSummary( View rootView )
	{
		TextView tabletsField = (TextView) rootView.findViewById( R.id.pot_tablets_field );
		TextView liquidsField = (TextView) rootView.findViewById( R.id.pot_liquids_field );
		TextView otherField = (TextView) rootView.findViewById( R.id.pot_other_field );
		TextView notGivenField = (TextView) rootView.findViewById( R.id.pot_not_given_field );
		TextView missingField = (TextView) rootView.findViewById( R.id.pot_missing_field );

		// Tablets add the dose value, so this total can be fractional, while the others count
		// entries. Example: two tablet entries with doses 1 and 0.5 plus one syrup entry give
		// tablets 1.5 and liquids 1.
		float tabletAdministrations = 0;
		int liquidsAdministrations = 0;
		int otherAdministrations = 0;
		int notGivenAdministrations = 0;

		Map<String, Administration> potMeds = medManager.getPotAdministrations();
		medManager.getMedicationsByStatus( residentId ).size();

		dueNowCount = countDueNow();

		// Calculate all of the required numbers
		Iterator it = potMeds.entrySet().iterator();
		DrugFormulation.FormulationCategory category;

		while( it.hasNext() )
		{
			Map.Entry<String, Administration> pairs = (Map.Entry) it.next();

			Administration administeredDose = pairs.getValue();

			// Get the formulation type from the schedule for this record
			category = administeredDose.getScheduledDose().getFormulationCategory();
			float dose = administeredDose.getDose();

            // A not-given reason takes the entry out of the formulation totals, whatever its
            // category.
            if( null != administeredDose.getNotGivenReason() )
                notGivenAdministrations++;

			else
			{
				// A category with no case here is left out of every total.
				switch( category )
				{
					case TABLET:
					case CAPSULE:
						tabletAdministrations += dose;
						break;
					case DROP:
					case SYRUP:
					case MOUTHWASH:
						liquidsAdministrations++;
						break;
					case INHALER:
					case INJECTION:
					case OTHER:
					case SPRAY:
					case PATCH:
					case CREAM:
					case GEL:
					case POWDER:
					case OINTMENT:
					case LOTION:
						otherAdministrations++;
						break;
				}
			}
		}

		// Float.toString shows whole numbers with a trailing .0; for example, a total of 2 shows
		// as 2.0.
		tabletsField.setText( Float.toString( tabletAdministrations ));
		liquidsField.setText( Integer.toString( liquidsAdministrations ));
		otherField.setText( Integer.toString( otherAdministrations ));
		notGivenField.setText( Integer.toString( notGivenAdministrations ));
		missingField.setText( Integer.toString( dueNowCount ));
	}


	private int countDueNow()
	{
		// The list is rebuilt on each call, so repeated binding does not add duplicates.
		dueNowList = new ArrayList<>();
		int count = 0;

		Map<DueNowStatus, List<PatientMedication>> dueNowByStatus = medManager.getMedicationsByStatus( residentId );

		// A null map or no DUE_NOW entry gives a count of zero and an empty list.
		if( dueNowByStatus != null )
		{
			List<PatientMedication> dueNow = dueNowByStatus.get( DueNowStatus.DUE_NOW );

			if( dueNow != null )
			{
				Administration admin;
				for( PatientMedication pm : dueNow )
				{
					admin = medManager.getPotAdministration( pm );

					// A medication counts as missing only when the pot holds no administration for
					// it.
					if( admin == null )
					{
						dueNowList.add( pm );
						count++;
					}
				}
			}
		}

		return count;
	}


	private void confirm()
	{
		// Passes the medications that countDueNow found missing to the activity.
		this.dismiss();
		((MainActivity) getActivity()).setPotMedications( dueNowList );
	}
}
