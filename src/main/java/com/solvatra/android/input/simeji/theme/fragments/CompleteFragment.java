/*
 * Shows the last page of a setup flow, whose single OK button asks the host ContractsActivity to
 * open the wallpaper and skin selection screen. The fragment keeps no state other than the button
 * reference, and it expects to be attached to a ContractsActivity.
 */
package com.solvatra.android.input.simeji.theme.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talrabex.android.input.simeji.theme.ContractsActivity;
import com.talrabex.android.input.simeji.theme.kusonemi.glitter.R;

public class CompleteFragment extends Fragment {
    private Button mBtOk;

    public static CompleteFragment newInstance(){
        CompleteFragment f = new CompleteFragment();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false, so inflate only builds the view and the fragment manager adds it
        // to the container.
        View v = inflater.inflate(R.layout.complete_f_layout, container, false);
        mBtOk = (Button) v.findViewById(R.id.button_ok_complete_f);
        mBtOk.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {
             // go to the wallpaper and skin selection screen
                ContractsActivity act = (ContractsActivity) getActivity();
                // The click is ignored while the fragment is detached, because getActivity then
                // returns null.
                if (act!=null && act.getApplicationContext()!=null) {
                    act.gotoSelectWallpaperAndSkinActivity();
                }
            }

        });
        return v;
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}
