/*
 * Hosts the add/edit resident screen. It keeps one main form child in its container and pushes
 * sub-screens, such as the allergy list, over it on the child back stack. The resident id arrives
 * in the arguments; when it is absent, a new resident is being added. Child screens reach the
 * shared ResidentDetails, the id and navigation through the AddResidentHost methods. Back handling
 * in canHideTabs either pops the child back stack or closes the whole screen, and asks first when
 * invalid or unsaved data would be dropped.
 */
package com.dorrevik.pcs.main.resident.add;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.CareListFragment;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.model.dictionary.PatientStatus;
import com.dorrevik.pcs.model.lookup.PatientAllergy;
import com.dorrevik.pcs.model.lookup.PatientCondition;
import com.dorrevik.pcs.ui.MessageDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddResidentFragment extends CareListFragment implements AddResidentHost {

	/**
	 * Main form child. It is created once in onCreateView, and later view rebuilds reuse the same
	 * instance.
	 */
	private AddResidentFragment2 residentForm;
	/**
	 * Null when adding a new resident. Otherwise it comes from the ResidentID argument and makes
	 * getTitle pick the edit string.
	 */
	private String residentId;
	/**
	 * Static, so there is one instance for all AddResidentFragment objects. Each onCreate replaces
	 * it with an empty one, and child screens read and write it through getResident.
	 */
	public static ResidentDetails resident;

	public AddResidentFragment() {}
	
	/**
	 * Sets no arguments, so residentId stays null and the screen opens in add mode.
	 */
	public static AddResidentFragment newResident() {
		AddResidentFragment fragment = new AddResidentFragment();
		return fragment;
	}	

	public static AddResidentFragment newInstanceForId(String id) {
		AddResidentFragment fragment = new AddResidentFragment();
		Bundle args = new Bundle();
		args.putString("ResidentID", id);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public String getTitle() {
		return residentId == null ? getActivity().getString(R.string.add_resident) : getActivity().getString(R.string.edit_resident);
	}
	
	@Override
	public String getResidentId() {
		return residentId;
	}

	@Override
	protected String getScreenName() {
		return getString(R.string.help_location_add_resident);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (getArguments() != null) {
			// The default is the field's current value, so a missing key leaves residentId
			// unchanged.
			residentId = getArguments().getString("ResidentID", residentId);
		}
		
		resident = new ResidentDetails();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_container, container, false);
		
		if (residentForm == null) {
			// The form gets listener2's selected index only when it is first created.
			residentForm = AddResidentFragment2.newInstance(listener2.getSelectedIndex());
		}
		
		// Skipping the add when the form is already attached keeps a rebuilt view from holding a
		// second copy of the form in the container.
		if (!residentForm.isAdded()) {
			Fragment currentFragment = residentForm;
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			ft.add(R.id.fragment_container, currentFragment);
			ft.commit();
		}
		
		return v;
	}

    @Override
    public void refreshViews()
    {
		// No views are collected; the list is passed empty along with the action and scroll flags.
		ArrayList<View> views = new ArrayList<View>();
 		if (listener2 != null) {
 			listener2.setViewsVisible(views,
 					canShowActions(),
 					canScroll());
 		}
    }
    
	@Override
	public ResidentDetails getResident() {
		return resident;
	}

	@Override
	public void close() {
		((MainActivity) getActivity()).closeScreen();
	}
	
	/**
	 * Replaces whatever is in the container and records the step on the child back stack under the
	 * same tag. getTopFragment later uses that tag to find the fragment again. The four animations
	 * cover enter and exit and their reverse on pop.
	 */
	public void showFragment(Fragment fragment, String tag) {
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
		ft.replace(R.id.fragment_container, (Fragment)fragment, tag);
		ft.addToBackStack(tag);
		ft.commit();
	}
	
	/**
	 * Undoes the last showFragment step and brings back the previous child with the reverse
	 * animations. popBackStack queues the pop rather than running it at once.
	 */
	public void popBack() {
		FragmentManager fm = getChildFragmentManager();
		fm.popBackStack();
	}
	
	/**
	 * Returns false on every path; the real work is done as a side effect. With an empty child
	 * back stack, the main form is showing. In that case a new resident (no patient id) whose form
	 * still has validation errors gets a discard prompt, while a valid form or an existing
	 * resident closes at once. With sub-screens stacked, an allergy list with unsaved changes asks
	 * before popping, and every other sub-screen just pops.
	 */
	@Override
	public boolean canHideTabs() {
		FragmentManager fm = getChildFragmentManager();
		Log.d("ACME CARE", "" + fm.getBackStackEntryCount());
		if (fm.getBackStackEntryCount() == 0) {
			if (residentForm.getPatientId() == null) {
				int errorCount = residentForm.validate().getErrorCount();
				if (errorCount > 0) {
					// The first listener closes the screen and drops what was entered. The second
					// does nothing, which leaves the user on the form.
					MessageDialog dialog = new MessageDialog(getActivity(), 2, R.string.confirm_dont_add_patient, new OnClickListener() {
						public void onClick(View v) {
							((MainActivity) getActivity()).closeScreen();
						}
					}, 
					new OnClickListener() {
						public void onClick(View v) {
							return;
						}
					});
					dialog.show();
				} else {
					((MainActivity) getActivity()).closeScreen();
				}
			} else {
					((MainActivity) getActivity()).closeScreen();
			}
		} else {
			if (getTopFragment() instanceof AllergyListFragment) {
				AllergyListFragment fragment = (AllergyListFragment)getTopFragment();
				//if allergies changed, confirm before leaving without saving them
				if (fragment.isChanged()) {
					// The first listener pops the allergy list without saving it; the second
					// leaves it open.
					MessageDialog dialog = new MessageDialog(getActivity(), 2, R.string.confirm_allergy_changes, new OnClickListener() {
						public void onClick(View v) {
							popBack();
						}
					}, 
					new OnClickListener() {
						public void onClick(View v) {
							return;
						}
					});
					dialog.show();
				}
				else {
					popBack();
				}
			}
			else if (getTopFragment() instanceof ConditionsFragment) {
				popBack();
			}
			else if (getTopFragment() instanceof AddSurgeryFragment) {
				popBack();
			}
			else {
				popBack();
			}
		}
		return false;
	}

	private Fragment getTopFragment() {
		FragmentManager fm = getChildFragmentManager();
		// Reads the back stack entry at index 0 and finds its fragment by the tag it was added
		// with in showFragment.
		String tag = fm.getBackStackEntryAt(0).getName();
		Fragment ff = fm.findFragmentByTag(tag);
		return ff;
	}

	/**
	 * A non-static inner class, so each instance is tied to an AddResidentFragment. It is a plain
	 * holder that the child screens fill in, and its getters return the stored objects themselves.
	 */
	public class ResidentDetails {

		private String firstName;
		private String lastName;
		private String title;
		private String middleName;
		private String email;
		private String phone;
		private Date dateOfBirth;
		private Long recordId;
		
		private PatientStatus status;
		private String roomName;
		private String bedName;
		private Integer bedNumber;
		private Integer age;

		/**
		 * Null until a screen sets it. AllergyListFragment replaces the whole list on save,
		 * archived entries included.
		 */
		private ArrayList<PatientAllergy> allergies;
		private ArrayList<PatientCondition> conditions;		

		public Date getDateOfBirth() {
			return dateOfBirth;
		}

		public void setDateOfBirth(Date dateOfBirth) {
			this.dateOfBirth = dateOfBirth;
		}

		public String getFirstName() {
			return firstName;
		}

		public void setFirstName(String firstName) {
			this.firstName = firstName;
		}

		public String getLastName() {
			return lastName;
		}

		public void setLastName(String lastName) {
			this.lastName = lastName;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getMiddleName() {
			return middleName;
		}

		public void setMiddleName(String middleName) {
			this.middleName = middleName;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public Long getRecordId() {
			return recordId;
		}

		public void setRecordId(Long recordId) {
			this.recordId = recordId;
		}

		public List<PatientAllergy> getAllergies() {
			return allergies;
		}
		
		public void setAllergies(ArrayList<PatientAllergy> allergies) {
			this.allergies = allergies;
		}
		
		public List<PatientCondition> getConditions() {
			return conditions;
		}
		
		public void setConditions(ArrayList<PatientCondition> conditions) {
			this.conditions = conditions;
		}

		public String getRoomName() {
			return roomName;
		}

		public Integer getAge() {
			return age;
		}

		public PatientStatus getStatus() {
			return status;
		}
		
		public String getBedName() {
			return bedName;
		}
		
		public Integer getBedNumber() {
			return bedNumber;
		}

		public void setAge(Integer age) {
			this.age = age;
		}
		
		public void setRoomName(String roomName) {
			this.roomName = roomName;
		}

		public void setBedName(String bedName) {
			this.bedName = bedName;
		}
		
		public void setBedNumber(Integer bedNumber) {
			this.bedNumber = bedNumber;
		}
		
		public String getPhone() {
			return phone;
		}

		public void setStatus(PatientStatus status) {
			this.status = status;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}
	}
	
}
