/*
 * Inflates the layout and hands the URL to Picasso, which loads the image asynchronously into the
 * image view. The callback hides the progress bar on success and on error alike, so a failed load
 * does not leave it spinning.
 */
package net.selnevel.zopim.client.chatdetail;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import net.selnevel.gowrap.R;

/**
 * Shows one image of the chat from its "url" argument; the progress bar turns until the image has loaded or failed.
 */
public class ZopimImageViewFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.net_selnevel_zopim_image_view_fragment_layout, container, false);
        // Declared final so the anonymous callback below can capture it.
        final View progressBar = view.findViewById(R.id.progressBar);
        // The fragment must be created with an arguments Bundle holding "url". With no arguments
        // set, getArguments returns null and this line throws.
        Picasso.with(getActivity())
                .load(getArguments().getString("url"))
                .into((ImageView) view.findViewById(R.id.imageView), new Callback() {
                    @Override
                    public void onSuccess() {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
        return view;
    }
}
