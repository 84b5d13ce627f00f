/*
 * Shows a root and device status panel: onCreateView inflates the layout, binds the views through
 * pengenalan, starts an ad load and checks once whether the Xposed installer package is present.
 * Tapping the check button writes build facts at once, then runs RootTools probes in a background
 * AsyncTask whose onPostExecute writes the results into the bound TextViews on the UI thread. The
 * view fields are shared by all these steps, so pengenalan must run before anything touches them.
 */
package com.renmevan.lusmas.rootchecker;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.stericson.RootTools.RootTools;

public class OneFragment extends Fragment {

    private TextView txt_rootInfo, txt_deviceName, txt_androidVersion, txt_busybox, txt_kernel, txt_rootAcces, txt_busyboxVersion, txt_xposed, txt_Bootloader;
    private Button btn_check;
    private AdRequest adRequest;
    private AdView adView;


    public OneFragment() {
        // Required empty public constructor
    }

    /**
     * Binds every view field from the inflated layout; it has to run before loadAd and before the
     * click listener, because both dereference these fields.
     */
    private void pengenalan(View view){
        txt_rootAcces = (TextView)view.findViewById(R.id.txt_rootAcces);
        txt_rootInfo = (TextView) view.findViewById(R.id.txt_rootStatus);
        txt_deviceName = (TextView) view.findViewById(R.id.txt_deviceName);
        txt_androidVersion = (TextView)view.findViewById(R.id.txt_androidVersion);
        txt_busybox = (TextView) view.findViewById(R.id.txt_busyBox);
        txt_busyboxVersion = (TextView) view.findViewById(R.id.txt_busyboxVersion);
        txt_xposed = (TextView)view.findViewById(R.id.txt_xposedFramework);
        txt_Bootloader = (TextView)view.findViewById(R.id.txt_bootLoader);
        txt_kernel = (TextView) view.findViewById(R.id.txt_kernel);
        adView = (AdView)view.findViewById(R.id.adView);
        btn_check = (Button)view.findViewById(R.id.btn_check);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_one, container, false);
        pengenalan(view);

        adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());

        getIsArtInUse();

        // The Xposed check happens once, when the view is created, so a later install or removal
        // shows only after the view is recreated; the click handler just reads this captured
        // value.
        boolean xposed_installed = appInstalled("de.robv.android.xposed.installer");

        btn_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_deviceName.setText(Build.MODEL);
                txt_androidVersion.setText("Android " + Build.VERSION.RELEASE);
                txt_Bootloader.setText(Build.BOOTLOADER);
                // The kernel label has two lines, the OS name and then its version, both read from
                // JVM system properties.
                txt_kernel.setText(System.getProperty("os.name") + "\n" + System.getProperty("os.version"));

                if(xposed_installed){
                    txt_xposed.setText("Installed");
                    txt_xposed.setTextColor(Color.parseColor("#11ad12"));
                }else {
                    txt_xposed.setText("Not Installed");
                    txt_xposed.setTextColor(Color.parseColor("#FF332C"));
                }

                // su may wait on the superuser prompt, so the probes run off the UI thread.
                new AsyncTask<Void, Void, Void>() {
                    // The probe results live in fields of the task so that doInBackground can pass
                    // them to onPostExecute, which runs on the UI thread and is the only place
                    // that touches the views.
                    boolean rootAvailable, accessGiven, busyboxAvailable;
                    String busyboxVersion;

                    @Override
                    protected Void doInBackground(Void... params) {
                        rootAvailable = RootTools.isRootAvailable();
                        // The access and BusyBox probes are skipped when root is absent, so a
                        // device without root never triggers a su request; for example,
                        // rootAvailable false leaves accessGiven and busyboxAvailable false and
                        // busyboxVersion null.
                        accessGiven = rootAvailable && RootTools.isAccessGiven();
                        busyboxAvailable = rootAvailable && RootTools.isBusyboxAvailable();
                        busyboxVersion = busyboxAvailable ? RootTools.getBusyBoxVersion() : null;
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        // With root, both the status label and the access label start in the
                        // positive colour; a denied access then switches only the access label to
                        // the negative colour.
                        if(rootAvailable){
                            txt_rootInfo.setTextColor(Color.parseColor("#11ad12"));
                            txt_rootAcces.setTextColor(Color.parseColor("#11ad12"));
                            txt_rootInfo.setText("Rooted");
                            if (accessGiven){
                                txt_rootAcces.setText("Granted");

                            }else {
                                txt_rootAcces.setText("Deny");
                                txt_rootAcces.setTextColor(Color.parseColor("#FF332C"));
                            }
                            if(busyboxAvailable){

                                txt_busybox.setTextColor(Color.parseColor("#11ad12"));
                                txt_busybox.setText("Installed");
                                txt_busyboxVersion.setText(busyboxVersion);
                            }else {

                                txt_busybox.setTextColor(Color.parseColor("#FF332C"));
                                txt_busyboxVersion.setTextColor(Color.parseColor("#FF332C"));
                                txt_busyboxVersion.setText("Null");
                                txt_busybox.setText("Not Installed");
                            }
                        }else {
                            // Without root, the access label shows "Not Rooted" and BusyBox is
                            // reported missing without being probed.
                            txt_rootInfo.setTextColor(Color.parseColor("#FF332C"));
                            txt_rootAcces.setTextColor(Color.parseColor("#FF332C"));
                            txt_rootAcces.setText("Not Rooted");
                            txt_busyboxVersion.setTextColor(Color.parseColor("#FF332C"));
                            txt_busybox.setTextColor(Color.parseColor("#FF332C"));
                            txt_rootInfo.setText("Not Rooted");
                            txt_busyboxVersion.setText("Not Installed");
                            txt_busybox.setText("Not Installed");
                        }
                    }
                }.execute();
            }
        });
        return view;
    }


    /**
     * Treats the VM as ART when java.vm.version starts with "2", so "2.1.0" gives true and "1.6.0"
     * gives false; a missing property gives false.
     */
    public boolean getIsArtInUse()
    {
        final String vmVersion = System.getProperty("java.vm.version");
        return vmVersion != null && vmVersion.startsWith("2");

    }

    /**
     * A successful getPackageInfo lookup means installed, and NameNotFoundException means not
     * installed; getActivity() must be non-null, so call this only while the fragment is attached.
     */
    private boolean appInstalled(String packageName){
        PackageManager pm = getActivity().getPackageManager();
        boolean app_installed= false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }catch (PackageManager.NameNotFoundException e){
            app_installed = false;
        }

        return app_installed;
    }
}
