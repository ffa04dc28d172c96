/*
 * Shows a list of locations as a dialog fragment and lets the user drill down through nested
 * locations until a leaf is chosen. A caller must set the locations list and the selected parent
 * location before showing it, since onCreateView reads both; the current position text is
 * optional. A header shows the selected location's name and, when a current position is set, a
 * tappable row that reports that text to its listener. Tapping a location with no sublist reports
 * it with its parent and dismisses; tapping one with a sublist opens another instance for that
 * sublist and chains the listener, so each level closes as the choice passes back up.
 */
package com.midevo.bookshelf.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.adapter.LocationAdapter;
import com.midevo.bookshelf.model.Location;
import com.midevo.bookshelf.utils.SegmentUtils;

import java.util.List;

public class LocationFragment extends BaseDialogFragment{

    @InjectView(R.id.listView)
    ListView listView;
    private List<Location> locations;
    /**
     * Optional; when null, the header hides the position row and its hint.
     */
    private String currentPosition;
    /**
     * Shown in the header and passed as the parent in each leaf selection; it must not be null
     * when the view is built.
     */
    private Location selectedLocation;
    private LocationAdapter adapter;

    private OnSelectedCurrentLocationListener currentLocationListener;
    private OnSelectedLocationListener locationListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_location, null);
        ButterKnife.inject(this, root);

        initHeader();
        initList();
        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        SegmentUtils.trackSegmentEvent("P040\u4e2a\u4eba\u8d44\u6599\uff0d\u5730\u533a\u9875", SegmentUtils
                .withDuration(duration));
    }

    private void initHeader() {
        // Inflated without a parent and added to the list before initList calls setAdapter, which
        // older ListView versions require for header views.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_location, null);
        View positionLayout = header.findViewById(R.id.positionLayout);
        View hintTextView =  header.findViewById(R.id.hintTextView);
        TextView positionTextView = (TextView)header.findViewById(R.id.positionTextView);
        TextView locationTextView = (TextView)header.findViewById(R.id.locationTextView);
        if(currentPosition != null) {
            positionTextView.setText(currentPosition);
        } else {
            positionLayout.setVisibility(View.GONE);
            hintTextView.setVisibility(View.GONE);
        }
        locationTextView.setText(selectedLocation.getName());
        listView.addHeaderView(header);

        positionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener or a position the tap is ignored and the dialog stays open.
                if(currentLocationListener != null && currentPosition != null) {
                    currentLocationListener.onCurrentLocationSelected(currentPosition);
                    dismiss();
                }
            }
        });
    }

    @OnClick(R.id.backImageView)
    public void onBack() {
        this.dismiss();
    }

    private void initList() {
        adapter = new LocationAdapter(getActivity(), locations);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list has a header view, so shift the position by one
                int index = position - 1;
                // Position 0 is the header, so it gives index -1 and is ignored; position 3 maps
                // to locations.get(2).
                if(index < 0)
                    return;
                Location location = locations.get(index);
                // A null sublist marks a leaf: the choice goes to the listener, if there is one,
                // and this level closes.
                if(location.getList() == null) {
                    if( locationListener != null) {
                        locationListener.onLocationSelected(selectedLocation, location);
                    }
                    dismiss();
                } else {
                    // A group opens a child dialog that lists its sublist with the group as the
                    // selected location. The child's listener forwards the pair upward and then
                    // dismisses this level, so a choice made three levels deep closes all three
                    // dialogs.
                    LocationFragment subFragment = new LocationFragment();
                    subFragment.setSelectedLocation(location);
                    subFragment.setLocations(location.getList());
                    subFragment.setLocationListener(new OnSelectedLocationListener() {
                        @Override
                        public void onLocationSelected(Location parent, Location child) {
                            if( locationListener != null) {
                                locationListener.onLocationSelected(parent, child);
                            }
                            dismiss();
                        }
                    });
                    // Shown through a fresh transaction on this fragment's manager under a fixed
                    // tag, so it stacks above this dialog.
                    subFragment.show(getFragmentManager().beginTransaction(), "dialogFragment");
                }
            }
        });
    }

    public String getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(String currentPosition) {
        this.currentPosition = currentPosition;
    }

    public List<Location> getLocations() {
        return locations;
    }

    public void setLocations(List<Location> locations) {
        this.locations = locations;
    }

    public void setCurrentLocationListener(OnSelectedCurrentLocationListener currentLocationListener) {
        this.currentLocationListener = currentLocationListener;
    }

    public void setLocationListener(OnSelectedLocationListener locationListener) {
        this.locationListener = locationListener;
    }

    public void setSelectedLocation(Location selectedLocation) {
        this.selectedLocation = selectedLocation;
    }

    /**
     * Receives the current position text from the header row.
     */
    public interface OnSelectedCurrentLocationListener {
        void onCurrentLocationSelected(String location);
    }
    /**
     * Receives the chosen leaf and the location whose sublist contained it.
     */
    public interface OnSelectedLocationListener {
        void onLocationSelected(Location parent, Location child);
    }
}
