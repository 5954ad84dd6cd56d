/*
 * Shows one bundled image scaled to fit its height and, when the fragment is flagged as the last
 * one, posts a click event on the LiveEventBus channel "BUS_FIRST_LAST_ONCLICK". newInstance
 * stores the image resource id and the flag as arguments, onCreate reads them back into fields,
 * and onCreateView loads the image and wires the click.
 */
package com.melrirex.project628all_tablet.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.util.GlideImageLoadUtils;

public class FirstImageFragment extends Fragment {

    ImageView imageView;
    private static final String ARG_IMAGE_RES_ID = "id";
    private static final String ARG_IS_LAST = "Index";


    private int mImageResId;

    private boolean isLast;


    /**
     * Values go into the arguments Bundle rather than straight into fields because the framework
     * restores arguments when it recreates the fragment, while plain fields would be lost.
     */
    public static FirstImageFragment newInstance(int imageResId, boolean isLast) {
        FirstImageFragment fragment = new FirstImageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_IMAGE_RES_ID, imageResId);
        args.putBoolean(ARG_IS_LAST, isLast);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mImageResId stays 0 and isLast stays false, so a click posts nothing.
        if (getArguments() != null) {
            mImageResId = getArguments().getInt(ARG_IMAGE_RES_ID);
            isLast = getArguments().getBoolean(ARG_IS_LAST);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_first_image, container, false);
        imageView =view.findViewById(R.id.image);
        // The id comes from onCreate, which runs before onCreateView, so the image is known by the
        // time the view is inflated.
        GlideImageLoadUtils.loadLocalImageFitHeight(getContext(),mImageResId,imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the fragment created with isLast true posts; the payload is an empty
                // string, so the event carries no data beyond its channel name.
                if (isLast)
                LiveEventBus.get("BUS_FIRST_LAST_ONCLICK").post("");
            }
        });


        return view;
    }
}
