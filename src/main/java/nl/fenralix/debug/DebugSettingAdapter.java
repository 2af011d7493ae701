/*
 * Shows debug settings in a RecyclerView with one row type per setting class: a switch for
 * booleans, a spinner plus free-text field for select lists, and a text field for text settings.
 * getItemViewType picks the type number and onCreateViewHolder inflates the matching row. Each
 * holder keeps the setting it is bound to and writes user edits straight into that object. Its
 * setSetting copies the model's value and enabled state into the widgets.
 */
package nl.fenralix.debug;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.fenralix.debug.model.BooleanDebugSetting;
import nl.fenralix.debug.model.DebugSetting;
import nl.fenralix.debug.model.SelectListDebugSetting;
import nl.fenralix.debug.model.TextDebugSetting;

public class DebugSettingAdapter extends RecyclerView.Adapter<DebugSettingAdapter.DebugSettingViewHolder> {

	private List<DebugSetting> mSettings;
	private final Map<String, Set<CompoundButton.OnCheckedChangeListener>> mChangeListeners = new HashMap<>();
	private LayoutInflater mLayoutInflater;

	public DebugSettingAdapter(Context context) {
		super();
		mLayoutInflater = LayoutInflater.from(context);
	}

	public void setSettings(List<DebugSetting> settings) {
		mSettings = settings;
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// The numbers 0, 1 and 2 must match the cases in onCreateViewHolder; any other setting
		// type gets the default type, which has no case there.
		return mSettings.get(position) instanceof BooleanDebugSetting ? 0 :
				mSettings.get(position) instanceof SelectListDebugSetting ? 1 :
						mSettings.get(position) instanceof TextDebugSetting ? 2 :
								super.getItemViewType(position);
	}

	@Override
	public DebugSettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		DebugSettingViewHolder holder = null;
		switch (viewType) {
			case 0:
				holder = new BooleanViewHolder(mLayoutInflater.inflate(R.layout.row_boolean, parent, false));
				break;
			case 1:
				holder = new SelectListViewHolder(mLayoutInflater, mLayoutInflater.inflate(R.layout.row_select_list, parent, false));
				break;
			case 2:
				holder = new TextViewHolder(mLayoutInflater.inflate(R.layout.row_text, parent, false));
				break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(DebugSettingViewHolder holder, int position) {
		DebugSetting debugSetting = mSettings.get(position);
		// Boolean rows also check the setting's type. The other branches cast directly, relying on
		// the view type having been derived from the same list entry.
		if (holder instanceof BooleanViewHolder && debugSetting instanceof BooleanDebugSetting) {
			((BooleanViewHolder) holder).setSetting((BooleanDebugSetting) debugSetting);
		} else if (holder instanceof SelectListViewHolder) {
			((SelectListViewHolder) holder).setSetting((SelectListDebugSetting) debugSetting);
		} else if (holder instanceof TextViewHolder) {
			((TextViewHolder) holder).setSetting((TextDebugSetting) debugSetting);
		}
	}

	@Override
	public int getItemCount() {
		// Zero rows until setSettings supplies a list.
		return mSettings != null ? mSettings.size() : 0;
	}

	/**
	 * Holders are inner (non-static) classes so they can call the adapter's notifyItemChanged and
	 * read mSettings.
	 */
	abstract class DebugSettingViewHolder<T extends DebugSetting> extends RecyclerView.ViewHolder {

		T mSetting;

		public DebugSettingViewHolder(View itemView) {
			super(itemView);
		}

		public void setSetting(T debugSetting) {
			mSetting = debugSetting;
		}
	}

	class BooleanViewHolder extends DebugSettingViewHolder<BooleanDebugSetting> implements CompoundButton.OnCheckedChangeListener {
		SwitchCompat mSwitch;
		/**
		 * Set to false while setSetting changes the switch, so that a programmatic check does not
		 * refresh dependent rows.
		 */
		private boolean mListenerEnabled = true;

		public BooleanViewHolder(View itemView) {
			super(itemView);
			mSwitch = (SwitchCompat) itemView.findViewById(R.id.switch_view);
			mSwitch.setOnCheckedChangeListener(this);
		}

		@Override
		public void setSetting(BooleanDebugSetting debugSetting) {
			super.setSetting(debugSetting);
			mSwitch.setText(debugSetting.getName());
			mListenerEnabled = false;
			mSwitch.setChecked(debugSetting.getValue());
			mListenerEnabled = true;
			mSwitch.setEnabled(debugSetting.isEnabled());
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The value is written even during binding, where it equals the model's own value;
			// only the dependent-row refresh is suppressed.
			mSetting.setValue(isChecked);
			if (mListenerEnabled && mSetting.getDependingSettings() != null) {
				for (DebugSetting dependingSetting : mSetting.getDependingSettings()) {
					// Rebinding a dependent row makes its holder's setSetting read isEnabled()
					// again. indexOf returns -1 for a setting that is not in the list.
					notifyItemChanged(mSettings.indexOf(dependingSetting));
				}
			}
		}
	}

	class SelectListViewHolder extends DebugSettingViewHolder<SelectListDebugSetting> implements AdapterView.OnItemSelectedListener, TextWatcher {

		private final TextView mTitle;
		private final Spinner mSpinner;
		private final EditText mCustomValue;
		/**
		 * Holds the setting's values plus a trailing Other entry, and is rebuilt on every bind.
		 */
		private List<Map.Entry<String, String>> mEntries;
		private final BaseAdapter mAdapter;

		public SelectListViewHolder(final LayoutInflater layoutInflater, View itemView) {
			super(itemView);
			mTitle = (TextView) itemView.findViewById(R.id.title);
			mSpinner = (Spinner) itemView.findViewById(R.id.spinner);
			mCustomValue = (EditText) itemView.findViewById(R.id.custom_value);
			mAdapter = new BaseAdapter() {
				@Override
				public int getCount() {
					return mEntries != null ? mEntries.size() : 0;
				}

				@Override
				public Map.Entry<String, String> getItem(int position) {
					return mEntries.get(position);
				}

				@Override
				public long getItemId(int position) {
					return 0;
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					if (convertView == null) {
						convertView = layoutInflater.inflate(android.R.layout.simple_spinner_item, parent, false);
					}
					Map.Entry<String, String> item = getItem(position);
					((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getKey());
					return convertView;
				}

				@Override
				public View getDropDownView(int position, View convertView, ViewGroup parent) {
					if (convertView == null) {
						convertView = layoutInflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
					}
					Map.Entry<String, String> item = getItem(position);
					((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getKey());
					return convertView;
				}
			};
			mSpinner.setAdapter(mAdapter);
			mSpinner.setOnItemSelectedListener(this);
			mCustomValue.addTextChangedListener(this);
		}

		@Override
		public void setSetting(SelectListDebugSetting debugSetting) {
			super.setSetting(debugSetting);
			mTitle.setText(debugSetting.getName());
			// The extra slot of capacity is for Other, which always comes last, so the custom
			// branch can select getCount() - 1.
			mEntries = new ArrayList<>(debugSetting.getAvailableValues().size() + 1);
			mEntries.addAll(debugSetting.getAvailableValues().entrySet());
			mEntries.add(new AbstractMap.SimpleEntry<>("Other", ""));
			if (!mSetting.isCustomSelected()) {
				for (int i = 0; i < mEntries.size(); i++) {
					// Matching is by value, so when two keys share a value the first one wins.
					// With no match, the spinner keeps its previous position.
					if (mEntries.get(i).getValue().equals(mSetting.getSelectedValue())) {
						mSpinner.setSelection(i);
						break;
					}
				}
				// The watcher is detached while the field is cleared, so the empty text is not
				// written into the setting as its selected value.
				mCustomValue.removeTextChangedListener(this);
				mCustomValue.setText("");
				mCustomValue.addTextChangedListener(this);
				mCustomValue.setVisibility(View.GONE);
			} else {
				mCustomValue.setText(mSetting.getSelectedValue());
				// The text is set first because selecting Other makes onItemSelected copy the
				// field's text back as the value.
				mSpinner.setSelection(mAdapter.getCount() - 1);
				mCustomValue.setVisibility(View.VISIBLE);
			}
			// Refreshes the spinner now that mEntries has been replaced.
			mAdapter.notifyDataSetChanged();
			mSpinner.setEnabled(debugSetting.isEnabled());
			mCustomValue.setEnabled(debugSetting.isEnabled());
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Detection goes by the key text, so a real entry keyed Other is also treated as the
			// custom choice.
			if ("Other".equals(mEntries.get(position).getKey())) {
				mSetting.setSelectedValue(mCustomValue.getText().toString());
				mCustomValue.setVisibility(View.VISIBLE);
			} else {
				mSetting.setSelectedValue(mEntries.get(position).getValue());
				mCustomValue.setVisibility(View.GONE);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Also fires for the custom-value setText() in setSetting(), which writes the same value
			// back.
			mSetting.setSelectedValue(s.toString());
		}
	}

	class TextViewHolder extends DebugSettingViewHolder<TextDebugSetting> implements TextWatcher {

		private final EditText mText;

		public TextViewHolder(View itemView) {
			super(itemView);
			mText = (EditText) itemView.findViewById(R.id.text);
			mText.addTextChangedListener(this);
		}

		@Override
		public void setSetting(TextDebugSetting debugSetting) {
			// The hint goes on the TextInputLayout two parents above the EditText, so row_text
			// must nest it that way.
			super.setSetting(debugSetting);
			((TextInputLayout) mText.getParent().getParent()).setHint(mSetting.getName());
			// setText fires afterTextChanged, which writes the same value back into the setting.
			mText.setText(mSetting.getValue());
			mText.setInputType(mSetting.getInputType());
			mText.setEnabled(mSetting.isEnabled());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Each keystroke updates the bound setting's value.
			mSetting.setValue(s.toString());
		}
	}



}
