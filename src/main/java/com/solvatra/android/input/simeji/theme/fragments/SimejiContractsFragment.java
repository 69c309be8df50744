/*
 * Shows the agreement page with one agree button. Tapping it stores true under
 * Constants.PREFS_KEY_SIMEJI_CONTRACT_HAS_READ through Utils.savePrefsBoolean, then asks the host
 * ContractsActivity to move to the next page. If the fragment is detached or the application
 * context is null, nothing is stored and the page stays. So the flag is only written together with
 * the page change.
 */
package com.solvatra.android.input.simeji.theme.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talrabex.android.input.simeji.theme.ContractsActivity;
import com.talrabex.android.input.simeji.theme.kusonemi.glitter.R;
import com.talrabex.android.input.simeji.theme.tools.Constants;
import com.talrabex.android.input.simeji.theme.tools.Utils;

public class SimejiContractsFragment extends Fragment {
    private Button mBtAgree;

    public static SimejiContractsFragment newInstance(){
        SimejiContractsFragment f = new SimejiContractsFragment();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.simeji_contract_f_layout, container, false);
        mBtAgree = (Button) v.findViewById(R.id.button_agree_simeji_contracts_f);
        mBtAgree.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {
                // 写入已经确认过了；跳转到下一个界面
                ContractsActivity act = (ContractsActivity)getActivity();
                if (act != null) {
                    Context con = act.getApplicationContext();
                    if (con != null) {
                        // The flag is saved before the scroll, so the stored state already says
                        // the agreement was read by the time the next page appears.
                        Utils.savePrefsBoolean(con, Constants.PREFS_KEY_SIMEJI_CONTRACT_HAS_READ, true);
                        act.scrollToNextViewPage();
                    }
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
