/*
 * Walks the user through two steps: turning an input method on in the system settings, then
 * choosing it as the current one. Each time onResume runs, it calls
 * Utils.isSimejiEnabledInSettings to pick the active step. It dims the other step's views and
 * makes that step's button unclickable. A receiver lives from onCreateView to onDestroyView and
 * listens for input method changes. When the current input method matches, it asks the host
 * ContractsActivity to scroll to the next page after a short delay.
 */
package com.solvatra.android.input.simeji.theme.fragments;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrabex.android.input.simeji.theme.ContractsActivity;
import com.talrabex.android.input.simeji.theme.kusonemi.glitter.R;
import com.talrabex.android.input.simeji.theme.tools.Utils;

public class SetDefaultFragment extends Fragment {
    private Button mBtNextPage;
    private Button mBtSelectIme;
    private TextView mTvTickSimeji;
    private ImageView mIvTapBack;
    private TextView mTvSetDefault;
    /**
     * It is registered in onCreateView and unregistered in onDestroyView, so it only exists while
     * the fragment has a view.
     */
    private InputMethodChangeReceiver mReceiver;
    /**
     * Bound to the looper of the thread that creates the fragment, so the delayed page scroll runs
     * on that thread.
     */
    private Handler mHandler = new Handler();
    public static SetDefaultFragment newInstance(){
        SetDefaultFragment f = new SetDefaultFragment();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.set_defautlt_f_layout, container, false);
        mTvTickSimeji = (TextView) v.findViewById(R.id.textview_please_tick_simeji_set_default_f);
        mIvTapBack = (ImageView) v.findViewById(R.id.imageview_please_back_set_default_f);
        final int color = getResources().getColor(R.color.thanks_text_color);
        // Tints the back-hint image with the thanks_text_color resource through a color matrix
        // built by Utils.getColorArray from that color.
        mIvTapBack.setColorFilter(new ColorMatrixColorFilter(Utils.getColorArray(color)));
        mTvSetDefault = (TextView) v.findViewById(R.id.textview_please_select_simeji_set_default_f);
        mBtNextPage = (Button) v.findViewById(R.id.go_to_next_page_set_default_f);
        mBtNextPage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                ContractsActivity act = (ContractsActivity)getActivity();
                if (act != null) {
                    Context con = act.getApplicationContext();
                    if (con != null) {
                        // jump to Setting-> Language and input
                        Intent it = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                        final PackageManager pm = con.getPackageManager();
                        // resolveActivity returns null when no activity handles the input method
                        // settings action. In that case an explicit intent for the settings app's
                        // LanguageSettings screen is used instead.
                        final ResolveInfo resolveInfo = pm.resolveActivity(it, PackageManager.MATCH_DEFAULT_ONLY);
                        if (resolveInfo == null) {
                            it = new Intent(Intent.ACTION_MAIN);
                            it.setComponent(new ComponentName("com.android.settings",
                                    "com.android.settings.LanguageSettings"));
                         }
                         startActivity(it);
                    }
                }
            }
        });
        mBtSelectIme = (Button) v.findViewById(R.id.select_ime_set_default_f);
        mBtSelectIme.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                ContractsActivity act = (ContractsActivity)getActivity();
                if (act != null) {
                    InputMethodManager imm = (InputMethodManager) act.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    // Opens the system dialog for choosing the current input method. Choosing one
                    // sends ACTION_INPUT_METHOD_CHANGED, which InputMethodChangeReceiver handles.
                    imm.showInputMethodPicker();
                }
            }
        });
        // 注册IME改变的广播
        if (getActivity() != null) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_INPUT_METHOD_CHANGED);
            mReceiver = new InputMethodChangeReceiver();
            // The receiver is registered on the activity, so onDestroyView must unregister it
            // through the same activity.
            getActivity().registerReceiver(mReceiver, filter);
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        ContractsActivity act = (ContractsActivity )getActivity();
        if (act != null) {
            Context con = act.getApplicationContext();
            if (con != null) {
                // This check runs on every resume, including when the user comes back from the
                // settings screen opened by the next-page button. That way the highlighted step
                // always matches the current setting.
                if (!Utils.isSimejiEnabledInSettings(con)) {
                    translate2enableSimejiInSettings();
                } else {
                    translate2selectAsDefIme();
                }
            }
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            // Matches the registration in onCreateView, so the receiver does not outlive the views
            // whose page it advances.
            getActivity().unregisterReceiver(mReceiver);
        }
    }


    /**
      * 切入到界面一状态
      */
    private void translate2enableSimejiInSettings() {
        // Step one: the enable-in-settings hint, back image and next-page button become fully
        // opaque, and that button takes clicks. The set-default text and select button fade, and
        // the button stops taking clicks.
        animAlpha100per(mTvTickSimeji);
        animAlpha100per(mIvTapBack);
        animAlpha100per(mBtNextPage);
        mBtNextPage.setClickable(true);
        animAlpha20per(mTvSetDefault);
        animAlpha20per(mBtSelectIme);
        mBtSelectIme.setClickable(false);
    }
    /**
      * 切入到界面二状态
      */
    private void translate2selectAsDefIme() {
        // Step two is the reverse: the enable-in-settings views fade and their button is disabled.
        // The set-default text and select button become fully opaque and clickable.
        animAlpha20per(mTvTickSimeji);
        animAlpha20per(mIvTapBack);
        animAlpha20per(mBtNextPage);
        mBtNextPage.setClickable(false);
        animAlpha100per(mTvSetDefault);
        animAlpha100per(mBtSelectIme);
        mBtSelectIme.setClickable(true);
    }
    private void animAlpha20per(View v) {
        // Goes from full opacity down to 0.6 over 100 ms. setFillAfter keeps that end alpha after
        // the animation finishes, since the animation does not change the view's own alpha
        // property.
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.6f);
        anim.setDuration(100);
        anim.setFillAfter(true);
        v.startAnimation(anim);
    }
    private void animAlpha100per(View v) {
        // Goes from 0.6 back to full opacity over 100 ms. A view that was never dimmed therefore
        // flashes to 0.6 first and then fades up.
        AlphaAnimation anim = new AlphaAnimation(0.6f, 1.0f);
        anim.setDuration(100);
        anim.setFillAfter(true);
        v.startAnimation(anim);
    }

    public class InputMethodChangeReceiver extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_INPUT_METHOD_CHANGED)) {
                // 切换到下一页
                final ContractsActivity act = (ContractsActivity) getActivity();
                // The page only advances when Utils.isCurrentImeSimeji reports a match for the
                // newly chosen input method. Choosing any other input method leaves the page as it
                // is.
                if (act != null && Utils.isCurrentImeSimeji(act)) {
                    if (act != null) {
                        // The scroll is posted 500 ms later through mHandler. It uses the activity
                        // captured when the broadcast arrived, not a fresh getActivity call.
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                act.scrollToNextViewPage();
                            }
                        }, 500l);
                    }
                }
            }
        }
    }
}
