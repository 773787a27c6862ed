/*
 * Shows one tab's resort list, chosen by the position stored in its arguments, and keeps it in
 * step with ResortActivity through two local broadcasts. A set-data broadcast makes it fetch its
 * list from the activity's getResortItems and hand it to ResortItemManager. An update-info
 * broadcast carries search text to the manager's filter, together with the empty-state views. Both
 * receivers are registered in onCreateView and removed in onDestroyView, so only a fragment whose
 * view exists reacts.
 */
package ua.ixberex.pogoda.screens.resort.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.List;

import ua.ixberex.pogoda.R;
import ua.ixberex.pogoda.model.data.resort.ResortItem;
import ua.ixberex.pogoda.screens.resort.ResortItemManager;
import ua.ixberex.pogoda.screens.resort.activity.ResortActivity;

public class ResortFragment extends Fragment {

    /**
     * Action names and extra key shared with ResortActivity; both sides use these constants so
     * sent intents match the registered filters.
     */
    public static final String UPDATE_INFO_RECEIVER_KEY = "update_info_receiver";
    public static final String SET_DATA_RECEIVER_KEY = "set_data_receiver";
    public static final String FILTER_INTENT_KEY = "FILTER_INTENT_KEY";

    private BroadcastReceiver broadReceiverUpdateInfo = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs only while registered, between onCreateView and onDestroyView, so the manager
            // and the empty-state views are already set.
            resortItemManager.setFilter(intent.getStringExtra(FILTER_INTENT_KEY),
                    emptyListTextView,
                    emptyListImageView);
        }
    };

    private BroadcastReceiver broadReceiverSetData = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The broadcast has no payload, so the list is pulled from the host activity by this
            // tab's position. It is stored even when no manager exists yet.
            itemResortList = ((ResortActivity) getActivity()).getResortItems(position);

            if (resortItemManager == null) {
                return;
            }

            resortItemManager.addResortList(itemResortList);
        }
    };

    private ResortItemManager resortItemManager;
    private List<ResortItem> itemResortList;
    private TextView emptyListTextView;
    private ImageView emptyListImageView;

    /**
     * Tab index, 0 unless the arguments supply one; it selects which list getResortItems returns.
     */
    private int position;

    public ResortFragment() {
    }

    /**
     * Only the position goes into the arguments, so it survives fragment recreation, while the
     * list itself is fetched again on each set-data broadcast.
     */
    public static ResortFragment newInstance(int position) {
        ResortFragment fragment = new ResortFragment();
        Bundle args = new Bundle();
        args.putInt("ITEM_RESORT_LIST_KEY", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("ITEM_RESORT_LIST_KEY");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_resort_list, container, false);

        // Registered per view so that it pairs with the removal in onDestroyView; a recreated view
        // registers again.
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(broadReceiverUpdateInfo, new IntentFilter(UPDATE_INFO_RECEIVER_KEY));

        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(broadReceiverSetData, new IntentFilter(SET_DATA_RECEIVER_KEY));

        resortItemManager = new ResortItemManager(getContext(),
                rootView.findViewById(R.id.container_resort));
        emptyListTextView = rootView.findViewById(R.id.empty_list_txt);
        emptyListImageView = rootView.findViewById(R.id.empty_list_img);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // LocalBroadcastManager needs a context, so removal is skipped when the fragment is no
        // longer attached to an activity.
        if (getActivity() != null && broadReceiverUpdateInfo != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadReceiverUpdateInfo);
        }

        if (getActivity() != null && broadReceiverSetData != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadReceiverSetData);
        }
    }
}
