/*
 * Shows a list of sports over the current screen with the current sport marked, and reports the
 * chosen sport to the hosting activity. create stores the current sport's resource id, and
 * onViewCreated passes it to the adapter. Closing the picker pops the back stack. Choosing a sport
 * does too, but only when the activity accepts the switch.
 */
package nl.jalrezo.fragment.sports;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import nl.jalrezo.R;
import nl.jalrezo.adapter.SportPickerAdapter;
import nl.jalrezo.data.type.SportType;
import nl.jalrezo.fragment.BaseFragment;
import nl.jalrezo.listener.SportSwitchListener;

public class SportPickerFragment extends BaseFragment implements AdapterView.OnItemClickListener
{
    private static final String     ARG_SELECTED_SPORT  = "arg_selected_sport";

    @Bind(R.id.sport_picker_list)
                                    ListView                mList;

    public static SportPickerFragment create(SportType sportType)
    {
        SportPickerFragment fragment = new SportPickerFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_SELECTED_SPORT, sportType.getResId());
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return super.onCreateWithLayout(inflater, container, R.layout.fragment_sport_picker);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Reads the arguments that create sets, so the fragment must be built through create.
        SportPickerAdapter adapter = new SportPickerAdapter(getActivity(), getArguments().getInt(ARG_SELECTED_SPORT));
        mList.setAdapter(adapter);
        mList.setOnItemClickListener(this);

        // Consume clicks so they don't reach the views behind this one
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });
    }

    @OnClick(R.id.sport_picker_close)
    public void onCloseClicked()
    {
        getFragmentManager().popBackStack();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The item id is treated as a sport resource id; ids of zero or below are ignored. Nothing
        // happens, not even closing, unless the activity implements SportSwitchListener.
        if ((getActivity() instanceof SportSwitchListener) && id > 0)
        {
            ((SportSwitchListener)getActivity()).onSportSwitched(SportType.getTypeFromResId((int) id));
            getFragmentManager().popBackStack();
        }
    }
}
